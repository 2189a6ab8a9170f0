/*
 * Plain bean for one chat line: the sender's student_name, the create string and the content text,
 * each null until set, with nothing parsed or trimmed.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 房间内的一条聊天消息
 */
public class Chat {
	private String student_name;
	private String create;
	private String content;

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
