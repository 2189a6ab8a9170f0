/*
 * Mutable record of one English exercise answer: type, user, book, chapter, section and course
 * ids, the answer and result text, the kids value and a completion flag. Every string starts empty
 * and the flag false, so a fresh instance holds no nulls and reads as not complete.
 */
package com.my.student_for_androidphone_hyg.content.dto;

public class EnglishAnswer {
	private String type = "";
	private String userID = "";
	private String result = "";
	private String exerciseId = "";
	private String bookid = "";
	private String answer = "";
	private String zhangid = "";
	private String jieid = "";
	private String course_id = "";
	private String kids = "";
	/**
	 * Starts false and changes only through setComplete; getComplete returns it unchanged.
	 */
	private boolean complete = false;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getExerciseId() {
		return exerciseId;
	}
	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getZhangid() {
		return zhangid;
	}
	public void setZhangid(String zhangid) {
		this.zhangid = zhangid;
	}
	public String getJieid() {
		return jieid;
	}
	public void setJieid(String jieid) {
		this.jieid = jieid;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getKids() {
		return kids;
	}
	public void setKids(String kids) {
		this.kids = kids;
	}
	public boolean getComplete() {
		return complete;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
}
