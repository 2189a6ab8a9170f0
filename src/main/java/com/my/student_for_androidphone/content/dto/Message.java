/*
 * Holds one message as six strings, id, status, comment, title, created and type, each null until
 * its setter runs. No field is parsed, so status and created stay in whatever text form they were
 * set with.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 一条消息
 */
public class Message {
	private String id;
	private String status;
	private String comment;
	private String title;
	private String created;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setType(String type) {
		this.type = type;
	}
}
