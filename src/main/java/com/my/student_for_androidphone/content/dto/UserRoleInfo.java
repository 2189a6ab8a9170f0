package com.my.student_for_androidphone.content.dto;

/**
 * 用户权限
 */
public class UserRoleInfo {
}
