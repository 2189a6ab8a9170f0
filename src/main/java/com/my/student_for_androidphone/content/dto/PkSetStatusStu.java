/*
 * Carries the success and message strings of a status update, both null until their setters run.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 设置房间内学生状态的返回结果
 */
public class PkSetStatusStu {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
