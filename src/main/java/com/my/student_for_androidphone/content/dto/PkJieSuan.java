/*
 * Holds the success, message and dataStr strings of a settlement check; dataStr is kept as raw
 * text and is null until set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 房间PK是否可以结算
 */
public class PkJieSuan {
	private String success;
	private String message;
	private String dataStr;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDataStr() {
		return dataStr;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}
}
