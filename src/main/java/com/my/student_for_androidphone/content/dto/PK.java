/*
 * Mutable result holder joining a success/message pair, a time and id, a raw data string, a list
 * of KnowledgeDto entries and a Student. Every field starts non-null, strings as empty and the
 * list and Student as fresh instances, so callers can read or add to them until a setter stores
 * null.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class PK {
private String time = "";//时间
private String pksai_id ="";
private ArrayList<KnowledgeDto> knowledgeDtoArrayList = new ArrayList<KnowledgeDto>();
private Student student = new Student();
/**
 * Public as well as having accessors, so these two can be changed without the setters.
 */
public String success="";
public String message="";
private String dataStr="";
public String getDataStr() {
	return dataStr;
}
public void setDataStr(String dataStr) {
	this.dataStr=dataStr;
}
public String getSuccess() {
	return success;
}
public void setSuccess(String success) {
	this.success = success;
}
public String getMessage() {
	return message;
}
public void setMessage(String message) {
	this.message = message;
}
public String getTime() {
	return time;
}
public void setTime(String time) {
	this.time = time;
}
public String getPksai_id() {
	return pksai_id;
}
public void setPksai_id(String pksai_id) {
	this.pksai_id = pksai_id;
}
public ArrayList<KnowledgeDto> getKnowledgeDtoArrayList() {
	return knowledgeDtoArrayList;
}
public void setKnowledgeDtoArrayList(ArrayList<KnowledgeDto> knowledgeDtoArrayList) {
	this.knowledgeDtoArrayList = knowledgeDtoArrayList;
}
public Student getStudent() {
	return student;
}
public void setStudent(Student student) {
	this.student = student;
}

}
