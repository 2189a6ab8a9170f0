/*
 * Holds the success, message and data strings of a start check, each null until set; a null or any
 * other data value is neither listed state.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 房间PK是否开始: data "0" 等待, "1" 开始
 */
public class PkCheckPkStart {
	private String success;
	private String message;
	private String data;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
