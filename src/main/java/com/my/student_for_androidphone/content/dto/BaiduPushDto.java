/*
 * Holds a response's success and message strings, which stay null until their setters run.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 百度推送绑定的返回结果
 */
public class BaiduPushDto {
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
