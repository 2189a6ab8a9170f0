/*
 * Holds one textbook as ten strings, from bookID and the two names through courseID, order and
 * url, each null until its setter runs. Nothing is parsed or checked, so ids and order all stay
 * text.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 一册教材
 */
public class BookDto {
	private String bookID;
	private String bookName;
	private String bookName2;
	private String courseID;
	private String jiaocai_type;
	/**
	 * order is text; compared with String.compareTo, "10" sorts before "9", so a numeric order
	 * needs parsing first.
	 */
	private String order;
	private String jiaocai_typeid;
	private String nianji;
	private String stu;
	private String url;

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName2() {
		return bookName2;
	}

	public void setBookName2(String bookName2) {
		this.bookName2 = bookName2;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setJiaocai_typeid(String jiaocai_typeid) {
		this.jiaocai_typeid = jiaocai_typeid;
	}

	public void setNianji(String nianji) {
		this.nianji = nianji;
	}

	public void setStu(String stu) {
		this.stu = stu;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
