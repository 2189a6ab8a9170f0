/*
 * Mutable record of one sub-question: its html, type, answer and answer count, a list of correct
 * blank answers, and several ids plus a video name. No field has a default, so each getter returns
 * null until its setter runs; values like answer_num and df stay strings and are never parsed
 * here.
 */
package com.my.student_for_androidphone_hyg.content.dto;

import java.util.List;

public class EnglishSub {
	private String answer;
	private String html;
    private String question_type;
    private String answer_num;
    /**
     * Capitalised field name; the setter assigns it without this because the lowercase parameter
     * does not shadow it.
     */
    private List<String> BlankTrueAnswerList;
    private String id;
    private String df;
    private String cc_id;
    private String video_name;
    private String qid;
    private String kids;
    private String pid;
	
    public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getCc_id() {
		return cc_id;
	}
	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}
	public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public String getQuestion_type() {
		return question_type;
	}
	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
	public String getAnswer_num() {
		return answer_num;
	}
	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}
	public List<String> getBlankTrueAnswerList() {
		return BlankTrueAnswerList;
	}
	public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
		BlankTrueAnswerList = blankTrueAnswerList;
	}
	public String getDf() {
		return df;
	}
	/**
	 * Accepts only strings, unlike NewEnglishAnswer, whose df is an Object.
	 */
	public void setDf(String df) {
		this.df = df;
	}
	public String getKids() {
		return kids;
	}
	public void setKids(String kids) {
		this.kids = kids;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
}
