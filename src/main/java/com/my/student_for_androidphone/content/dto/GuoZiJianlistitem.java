/*
 * Holds an id and the two strings n1 and n2 of one list entry, each null until its setter runs.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 国子监章节列表的一项
 */
public class GuoZiJianlistitem {
	private String id;
	private String n1;
	private String n2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getN1() {
		return n1;
	}

	public void setN1(String n1) {
		this.n1 = n1;
	}

	public String getN2() {
		return n2;
	}

	public void setN2(String n2) {
		this.n2 = n2;
	}
}
