/*
 * Holds a knowledge-point result: a message and an int state, several text and html fields, an
 * analysis string, and lists of LianGongFangInfo entries, English sub-questions and correct blank
 * answers. Accessors only store or return values, except setAnalysis_html, which extracts text
 * from a JSON array.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDtos {

    private String message; //错误提示信息
    /**
     * An int, so it reads 0 until setState is called.
     */
    private int state; // 状态

    private String knowledge_name;
    private String current;
    private String symptom;

    private String html;


    private String answer_biaozhun_html;//标准解答

    private List<LianGongFangInfo> lianGongFangInfos;

    private String analysis_html; //解析文本

    public void setSymptom( String symptom) {
        this.symptom = symptom;
    }

    public void setKnowledge_name( String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public void setCurrent(  String current) {
        this.current = current;
    }

    public void setAnswer_biaozhun_html(   String answer_biaozhun_html) {
        this.answer_biaozhun_html = answer_biaozhun_html;
    }

    /**
     * Keeps the "html" string of the array's first element; for example, [{"html":"x"}] stores
     * "x". The array must be non-null and non-empty. A null argument throws NullPointerException,
     * and an empty array makes getJSONObject(0) throw JSONException to the caller, leaving the
     * previous value in place.
     */
    public void setAnalysis_html( JSONArray analysis_html_array) throws JSONException {
        JSONObject analysis_html_json = null;


        String answer = "";

        analysis_html_json = analysis_html_array.getJSONObject(0);
        try {
            // A missing html key is caught and printed, and the field becomes "".
            answer = analysis_html_json.getString("html");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.analysis_html = answer;
    }

    public void setHtml( String html) {
        this.html = html;
    }


    public void setState(int state) {
        this.state = state;
    }


    public void setMessage(String message) {
        this.message = message;
    }
    public String getSymptom() {
        return symptom;
    }

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public String getCurrent() {
        return current;
    }

    public String getAnswer_biaozhun_html() {
        return answer_biaozhun_html;
    }

    public String getAnalysis_html() {
        return analysis_html;
    }

    public String getHtml() {
        return html;
    }

    public int getState() {
        return state;
    };


    public void setLianGongFangInfos(List<LianGongFangInfo> lianGongFangInfos) {
        this.lianGongFangInfos = lianGongFangInfos;
    }
    public void setEnglishSubList(List<EnglishSub> englishSubList) {
        this.englishSubList = englishSubList;
    }
    public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
        this.blankTrueAnswerList = blankTrueAnswerList;
    }

    public String getMessage() {
        return message;
    }

    public List<LianGongFangInfo> getLianGongFangInfos() {
        return lianGongFangInfos;
    }

    public List<EnglishSub> getEnglishSubList() {
        return englishSubList;
    }

    public List<String> getBlankTrueAnswerList() {
        return blankTrueAnswerList;
    }

    /**
     * Declared after the methods but still fields of the whole class. Both are null until their
     * setters run, and both are stored by reference.
     */
    private List<EnglishSub> englishSubList;
    private List<String> blankTrueAnswerList;


}
