/*
 * Describes one sub-question of a larger item: its own id, html and answer, links to the parent
 * through qid and pid, and the parent's difficulty, video and knowledge-point data as the field
 * comments state. All accessors only store or return values, and nothing keeps answer_num in step
 * with the size of the blank answer list.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class EnglishSub {
    private String id;
    private String qid; //大题qid
    private String answer;
    private String html;
    private String question_type;
    /**
     * A count held as a String, such as "2". It is not checked against BlankTrueAnswerList, which
     * may hold any number of entries.
     */
    private String answer_num; //大题的答案数量
    /**
     * The field name is capitalised, so the setter assigns it without "this"; the lower-case
     * parameter does not shadow it. The list is stored by reference.
     */
    private List<String> BlankTrueAnswerList;
    private String df; //大题的难度
    private String cc_id; //大题的视屏对象id
    private String video_name;    //大题的视频名称


    private String kids; //大题的知识点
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
