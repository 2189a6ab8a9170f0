/*
 * Holds a school's sid as an int, 0 until set, and its sname string, null until set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 状元楼的一所学校 (地区): sid 是学校id
 */
public class School {
	private int sid;
	private String sname;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
