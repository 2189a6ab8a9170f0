package com.my.student_for_androidphone.content.dto;

/**
 * 用户权限
 */
public class UserRoleInfo {
	/** JSON text {hall: {useful, count, endTime}}, one entry per hall (JumpActivity's ucase). */
	private String power;

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}
}
