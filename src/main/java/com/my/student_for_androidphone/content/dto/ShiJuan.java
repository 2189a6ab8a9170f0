/*
 * Holds one paper's id, name and type plus exam_pdf_src and answer_pdf_src as strings, each null
 * until set. The two sources are kept as given, with no check that either is usable or that both
 * are present.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 状元楼的一套试卷
 */
public class ShiJuan {
	private String id;
	private String name;
	private String type;
	private String exam_pdf_src;
	private String answer_pdf_src;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExam_pdf_src() {
		return exam_pdf_src;
	}

	public void setExam_pdf_src(String exam_pdf_src) {
		this.exam_pdf_src = exam_pdf_src;
	}

	public String getAnswer_pdf_src() {
		return answer_pdf_src;
	}

	public void setAnswer_pdf_src(String answer_pdf_src) {
		this.answer_pdf_src = answer_pdf_src;
	}
}
