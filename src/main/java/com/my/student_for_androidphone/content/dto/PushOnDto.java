/*
 * Exposes success and message as public mutable strings without accessors.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 推送设置的返回结果
 */
public class PushOnDto {
	public String success, message;
}
