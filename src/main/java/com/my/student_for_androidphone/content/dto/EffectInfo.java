/*
 * Exposes success and message as public mutable strings without accessors.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 诊断效果反馈的返回结果
 */
public class EffectInfo {
	public String success, message;
}
