/*
 * Holds one section node: value, type, parentid, diffi, title, knowledge_time and knowledge_id as
 * strings plus its orderDataList of OrderData. parentid is plain text, and nothing here resolves
 * it to a parent object.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 节 (章下一级); orderDataList 是其下的知识点
 */
public class SectionData {
	private String value;
	private String type;
	private String parentid;
	private String diffi;
	private String title;
	private String knowledge_time;
	private String knowledge_id;
	/**
	 * The setter keeps the given list object, so later changes to it show through the getter; it
	 * is null, not empty, until set.
	 */
	private ArrayList<OrderData> orderDataList;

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

	public void setKnowledge_time(String knowledge_time) {
		this.knowledge_time = knowledge_time;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public ArrayList<OrderData> getOrderDataList() {
		return orderDataList;
	}

	public void setOrderDataList(ArrayList<OrderData> orderDataList) {
		this.orderDataList = orderDataList;
	}
}
