/*
 * Mutable record of seven string fields, filled either all at once through the seven-argument
 * constructor or one by one through setters after the empty constructor. No field has a default,
 * so each getter returns null until set, and nothing here checks or converts a value.
 */
package com.my.student_for_androidphone.content.dto;

public class OrderData {
	 private String value;
	 private String type;
	 private String parentid;
	 private String diffi;
	 private String title;
	 private String knowledge_time;
	 private String knowledge_id;
	/**
	 * Arguments are stored by position, so callers must pass value, type, parentid, diffi, title,
	 * knowledge_time, knowledge_id in that order; swapping two strings still compiles but fills
	 * the wrong fields.
	 */
	public OrderData(String value, String type,
			String parentid, String diffi, String title,
			String knowledge_time, String knowledge_id) {
		super();
		this.value = value;
		this.type = type;
		this.parentid = parentid;
		this.diffi = diffi;
		this.title = title;
		this.knowledge_time = knowledge_time;
		this.knowledge_id = knowledge_id;
	}
	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public OrderData() {
		
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getDiffi() {
		return diffi;
	}
	public void setDiffi(String diffi) {
		this.diffi = diffi;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKnowledge_time() {
		return knowledge_time;
	}
	public void setKnowledge_time(String knowledge_time) {
		this.knowledge_time = knowledge_time;
	}
	public String getKnowledge_id() {
		return knowledge_id;
	}
	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}
	 
}
