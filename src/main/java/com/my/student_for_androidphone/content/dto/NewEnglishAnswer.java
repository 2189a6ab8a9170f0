/*
 * Plain mutable holder for one answer record, with a getter and setter per field; every field
 * starts as an empty string, so a fresh instance returns no nulls until a setter is given null.
 */
package com.my.student_for_androidphone.content.dto;

public class NewEnglishAnswer {
	private String result = "";
	private String exerciseId = "";
	private String answer = "";
	/**
	 * Typed as Object, so setDf accepts any value; only its starting value is a string.
	 */
	private Object df = "";
	private String kids = "";
	private String pid = "";
	public String getExerciseId() {
		return exerciseId;
	}
	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public Object getDf() {
		return df;
	}
	public void setDf(Object df) {
		this.df = df;
	}
	public String getkids() {
		return kids;
	}
	public void setkids(String kids) {
		this.kids = kids;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	

}
