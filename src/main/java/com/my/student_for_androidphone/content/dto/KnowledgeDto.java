/*
 * Holds one question record returned for a knowledge point: ids, question type, several html
 * texts, difficulty and classification fields, scoring and result fields, and lists of English
 * sub-questions and correct blank answers. Almost every member is a plain accessor.
 * setAnalysis_html is the exception: it takes a JSON array and keeps the "html" string of its
 * first element. zhenduan_id is the only numeric field and reads 0 until set.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDto {

    /**
     * A status text pair. success is a String, so callers compare its text rather than test a
     * boolean.
     */
    private String message; //错误提示信息

    private String success;

    private String knowledge_id; //知识点ID

    private String question_type; //问题类型

    /**
     * An int, so an unset value reads as 0 rather than null, and callers cannot tell an unset
     * value from an id of 0.
     */
    private int zhenduan_id; //诊断ID

    private String exerciseId;

    private String topic;

    private String topic_html;

    private String answer_html;

    private String answer;

    private String html;

    private String analysis_html; //解析文本

    private String answer_biaozhun_html;//标准解答


    /**
     * These three strings are stored as given. Nothing here checks level or category values.
     */
    private String yongtu;//用途
    private String defficulty_level;//表示等级
    private String fenlei; //分类
    private String examCode;
    private String lastQid;
    private String nextDf;
    private String course_id;
    private String catalog_id;
    private String topic_pic;
    /**
     * A String count kept apart from blankTrueAnswerList. Nothing here ties the two together.
     */
    private String answer_num;
    private String symptom;
    private String knowledge_name;
    private String current;
    private String score;
    private String cc_id;
    private String zhiliaoid;
    private String tishengid;
    /**
     * cc_id and CC_ID are separate fields with their own accessor pairs (getCc_id and getCC_ID).
     * Writing one leaves the other unchanged, so a caller must read the same one the filler wrote.
     */
    private String CC_ID;
    private String kaochafangxiang;
    private String result;

    /**
     * Stored by reference and null until set. The EnglishSub items keep their own blank-answer
     * lists, which are separate from blankTrueAnswerList here.
     */
    private List<EnglishSub> englishSubList;
    private List<String> blankTrueAnswerList;

    public String getCC_ID() {
        return CC_ID;
    }

    public void setCC_ID(String CC_ID) {
        this.CC_ID = CC_ID;
    }

    public String getKaochafangxiang() {
        return kaochafangxiang;
    }

    public void setKaochafangxiang(String kaochafangxiang) {
        this.kaochafangxiang = kaochafangxiang;
    }

    public String getZhiliaoid() {
        return zhiliaoid;
    }

    public void setZhiliaoid(String zhiliaoid) {
        this.zhiliaoid = zhiliaoid;
    }

    public String getTishengid() {
        return tishengid;
    }

    public void setTishengid(String tishengid) {
        this.tishengid = tishengid;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public int getZhenduan_id() {
        return zhenduan_id;
    }

    public void setZhenduan_id(int zhenduan_id) {
        this.zhenduan_id = zhenduan_id;
    }


    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getYongtu() {
        return yongtu;
    }

    public void setYongtu(String yongtu) {
        this.yongtu = yongtu;
    }

    public String getDefficulty_level() {
        return defficulty_level;
    }

    public void setDefficulty_level(String defficulty_level) {
        this.defficulty_level = defficulty_level;
    }

    /**
     * Returns the text kept by setAnalysis_html. It is null if that setter never ran, and "" if it
     * ran with a null array or if the first element had no html key.
     */
    public String getAnalysis_html() {

        return analysis_html;
    }

    /**
     * Unlike the other setters, this takes the raw JSON array and keeps only the "html" value of
     * element 0. For example, [{"html":"<p>a</p>"},{"html":"<p>b</p>"}] stores "<p>a</p>" and
     * ignores the rest. A null array stores "".
     */
    public void setAnalysis_html(JSONArray analysis_html_array) throws JSONException {
        JSONObject analysis_html_json = null;


        String answer = "";

        if (analysis_html_array != null) {
            // This call sits outside the try, so an empty array, or a first element that is not an
            // object, throws JSONException. The throws clause passes it to the caller, and
            // analysis_html keeps its previous value.
            analysis_html_json = analysis_html_array.getJSONObject(0);
            // A missing html key is caught here and printed, and answer stays "", so that case
            // does not reach the caller.
            try {
                answer = analysis_html_json.getString("html");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on both the null-array path and the found-value path, so after a normal return the
        // field is never null.
        this.analysis_html = answer;
    }


    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }


    public String getAnswer_biaozhun_html() {
        return answer_biaozhun_html;
    }

    public void setAnswer_biaozhun_html(String answer_biaozhun_html) {
        this.answer_biaozhun_html = answer_biaozhun_html;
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

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_html() {
        return topic_html;
    }

    public void setTopic_html(String topic_html) {
        this.topic_html = topic_html;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getLastQid() {
        return lastQid;
    }

    public void setLastQid(String lastQid) {
        this.lastQid = lastQid;
    }

    public String getNextDf() {
        return nextDf;
    }

    public void setNextDf(String nextDf) {
        this.nextDf = nextDf;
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

    public String getAnswer_html() {
        return answer_html;
    }

    public void setAnswer_html(String answer_html) {
        this.answer_html = answer_html;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public List<EnglishSub> getEnglishSubList() {
        return englishSubList;
    }

    public void setEnglishSubList(List<EnglishSub> englishSubList) {
        this.englishSubList = englishSubList;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public List<String> getBlankTrueAnswerList() {
        return blankTrueAnswerList;
    }

    public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
        this.blankTrueAnswerList = blankTrueAnswerList;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
