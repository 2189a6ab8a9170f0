/*
 * Holds one skill's id, name, photo, description and type as strings set through setters; each is
 * null until its setter runs.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * PK技能
 */
public class Skill {
	private String id;
	private String name;
	private String photo;
	private String description;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}
}
