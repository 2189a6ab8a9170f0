/*
 * Carries the count zongshu as a string, null until set and never parsed here.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务塔未读消息数
 */
public class RenwutaMessageCountDto {
	private String zongshu;

	public String getZongshu() {
		return zongshu;
	}

	public void setZongshu(String zongshu) {
		this.zongshu = zongshu;
	}
}
