/*
 * Holds a video's id and name, plus public success and message fields. DataService sets these two
 * fields on only one element of a returned list, or on a single returned instance.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 练功房知识点讲解视频
 */
public class Video {
	public String success, message;
	private String cc_id;
	private String name;

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
