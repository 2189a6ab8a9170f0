/*
 * Collects one answer submission: the type, the result, the answer text, a completion flag, and
 * several ids linking the answer to a user, exercise, book, course and knowledge points.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * Each string field starts as an empty string and complete starts false, so a new instance returns
 * "" rather than null from every string getter. A getter returns null only after null is passed to
 * its setter.
 */
public class EnglishAnswer {

    /**
     * 类型
     */
    private String type = "";

    /**
     * 学生id
     */
    private String userID = "";
    /**
     * 是否正确
     */
    private String result = "";
    /**
     * 试题id
     */
    private String exerciseId = "";
    /**
     * 书id
     */
    private String bookid = "";
    /**
     * 学生答案
     */
    private String answer = "";
    /**
     * 章id
     */
    private String zhangid = "";
    /**
     * 节id
     */
    private String jieid = "";
    /**
     * 学科id (科目id)
     */
    private String course_id = "";
    /**
     * 知识点id
     */
    private String kids = "";

    /**
     * 是否完成作业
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

    /**
     * Holds one String however many ids it stands for. Nothing here splits or joins it.
     */
    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }

    /**
     * Uses the get prefix on a boolean. The flag stays false until setComplete(true) is called.
     */
    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }



}
