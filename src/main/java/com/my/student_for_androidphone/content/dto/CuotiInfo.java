/*
 * Carries one question record: question and answer html, the student's answer, topic text, an id,
 * and paging data. All fields are Strings with no defaults, and every accessor only stores or
 * returns the value, so any field the filler skipped reads back as null.
 */
package com.my.student_for_androidphone.content.dto;

public class CuotiInfo {

    private String kname;
    private String question_type;
    private String df;
    private String html;

    /**
     * The accessors follow this exact spelling (getAswer_html, setAswer_html), which callers must
     * match.
     */
    private String aswer_html;
    private String cuoti_id;//错题id

    /**
     * pageNum and cuotiCount are kept as strings, so paging code must parse them. They sit on each
     * entry rather than on a wrapping list object, so each entry carries its own copy of the
     * values it was given.
     */
    private String pageNum;

    private String cuotiCount;
    private String topic_text;
    private String stu_answer;

    public String getStu_answer() {
        return stu_answer;
    }

    public void setStu_answer(String stu_answer) {
        this.stu_answer = stu_answer;
    }

    public String getTopic_text() {
        return topic_text;
    }

    public void setTopic_text(String topic_text) {
        this.topic_text = topic_text;
    }
    public String getCuotiCount() {
        return cuotiCount;
    }

    public void setCuotiCount(String cuotiCount) {
        this.cuotiCount = cuotiCount;
    }
    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
    public String getCuoti_id() {
        return cuoti_id;
    }

    public void setCuoti_id(String cuoti_id) {
        this.cuoti_id = cuoti_id;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getAswer_html() {
        return aswer_html;
    }

    public void setAswer_html(String aswer_html) {
        this.aswer_html = aswer_html;
    }
}
