/*
 * Plain data holder for one unit entry. Its seven string fields are filled either by the
 * seven-argument constructor or by setters, and a list of SectionData children is set separately.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 数学单元
 */
public class CharpterData {
    /**
     * 返回单元name
     */
    private String value;
    /**
     * 类型
     */
    private String type;
    /**
     * 父id
     */
    private String parentid;
    /**
     * 难度
     */
    private String  diffi ;
    /**
     * 单元名称
     */
    private  String title;
    /**
     * 练习时长
     */
    private String knowledge_time;
    /**
     * 知识点id
     */
    private String knowledge_id;

    /**
     * Null until setSectionDataList is called. The getter returns the stored list itself, so
     * changes made through it are seen by every holder of this object.
     */
    private ArrayList<SectionData> sectionDataList;

    /**
     * Leaves every field null, so callers that build the object step by step must set each field
     * they later read.
     */
    public CharpterData() {
    }

    /**
     * All seven parameters are Strings, so argument order matters: value, type, parentid, diffi,
     * title, knowledge_time, knowledge_id. Swapping two still compiles. The section list is not
     * set here and stays null until setSectionDataList is called.
     */
    public CharpterData(String value, String type, String parentid, String diffi, String title, String knowledge_time, String knowledge_id) {
        this.value = value;
        this.type = type;
        this.parentid = parentid;
        this.diffi = diffi;
        this.title = title;
        this.knowledge_time = knowledge_time;
        this.knowledge_id = knowledge_id;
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

    public ArrayList<SectionData> getSectionDataList() {
        return sectionDataList;
    }

    public void setSectionDataList(ArrayList<SectionData> sectionDataList) {
        this.sectionDataList = sectionDataList;
    }
}
