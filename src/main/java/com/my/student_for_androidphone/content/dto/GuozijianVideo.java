/*
 * Plain bean for one video entry: name, teacher_name, school_name, cc_id, videotype and cataid as
 * strings, plus a list of EnglishSub. Nothing is validated, so every field, the list included, is
 * null until its setter runs.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 国子监的一个名师视频; videotype "6" 是英语互动视频, 其小题在 englishsublist
 */
public class GuozijianVideo {
	private String name;
	private String teacher_name;
	private String school_name;
	private String cc_id;
	private String videotype;
	private String cataid;
	/**
	 * The setter keeps the caller's list object, so later changes to that list show through the
	 * getter.
	 */
	private List<EnglishSub> englishsublist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getCataid() {
		return cataid;
	}

	public void setCataid(String cataid) {
		this.cataid = cataid;
	}

	public List<EnglishSub> getEnglishsublist() {
		return englishsublist;
	}

	public void setEnglishsublist(List<EnglishSub> englishsublist) {
		this.englishsublist = englishsublist;
	}
}
