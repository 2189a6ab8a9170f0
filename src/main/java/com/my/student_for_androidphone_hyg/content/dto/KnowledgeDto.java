/*
 * Mutable record for one knowledge point and its exercise: descriptive text and html, answer and
 * standard-answer html, exercise and question ids, difficulty values, course and catalog ids, a
 * success/message pair, EnglishSub sub-questions and correct blank answers. Fields have no
 * defaults, so strings and lists read null and zhenduan_id reads 0 until set. analysis_html alone
 * has no plain string setter: its setter pulls the text out of a JSONArray, and no other member
 * converts or validates anything.
 */
package com.my.student_for_androidphone_hyg.content.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDto {
	private String symptom;//所属的什么症状
	private String knowledge_name;//下级知识点的名称 
	private String current;//展示百分比 
	/**
	 * The only int field, so an unset value reads 0, the same as an explicit 0.
	 */
	public int getZhenduan_id() {
		return zhenduan_id;
	}
	public void setZhenduan_id(int zhenduan_id) {
		this.zhenduan_id = zhenduan_id;
	}
	public String getTishengid() {
		return tishengid;
	}
	public void setTishengid(String tishengid) {
		this.tishengid = tishengid;
	}
	public String getZhiliaoid() {
		return zhiliaoid;
	}
	public void setZhiliaoid(String zhiliaoid) {
		this.zhiliaoid = zhiliaoid;
	}
	public String getCc_id() {
		return cc_id;
	}
	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}
	public String getKaochafangxiang() {
		return kaochafangxiang;
	}
	public void setKaochafangxiang(String kaochafangxiang) {
		this.kaochafangxiang = kaochafangxiang;
	}
	/**
	 * CC_ID and cc_id are two separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	public String getCC_ID() {
		return CC_ID;
	}
	public void setCC_ID(String CC_ID) {
		this.CC_ID = CC_ID;
	}
	private String fenlei;//分类
	private String yongtu;//用途
	private String defficulty_level;//难度
	private String analysis_html;//讲解
	private String html;//文本 
	private String answer_biaozhun_html;//标准答案解析
	/**
	 * Status is a string here, whereas KnowledgeDtos holds it as an int state.
	 */
	private String success;//状态成功or失败 
	private String message;//提示信息
	private String knowledge_id;//知识点id
	private String exerciseId;
	private String topic;//题目信息
	private String topic_html;
	private String answer;//答案
	private String examCode;
	private String lastQid;//问题id 
	/**
	 * Difficulty values such as nextDf and defficulty_level are strings; any numeric comparison
	 * has to parse them first.
	 */
	private String nextDf;//下一次难度
	private String question_type;//题目类型
	private String answer_num;//答案数量
	private String answer_html;
	private String course_id;//科目类型
	private String catalog_id;//章节id
	private String CC_ID;
	private String zhiliaoid;
	private String score;
	private String kaochafangxiang;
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
	/**
	 * These fields are declared after some of their accessors; order does not matter since none
	 * has an initialiser.
	 */
	private String tishengid;
	private String cc_id;
	private int zhenduan_id;
	private List<EnglishSub> englishSubList;
	private String topic_pic;
	private List<String> blankTrueAnswerList;
	private String result;
	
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
	/**
	 * Returns the stored list itself, not a copy, so edits through it change this object.
	 */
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
	public String getAnalysis_html() {
		return analysis_html;
	}
	// 取数组第一项的 html 字段，数组为 null 时置为空串
	public void setAnalysis_html(JSONArray analysis_html_array) throws JSONException 
	{
		// Starts empty, so a null array or a caught lookup failure overwrites any earlier value
		// with "" rather than keeping it.
		String analysis_html= "";
		if(analysis_html_array!=null){
			// Only element 0 is read. This call is outside the try, so an empty array or a
			// non-object first element throws JSONException to the caller and the field keeps its
			// old value.
			JSONObject jsonObject=analysis_html_array.getJSONObject(0);
			// A missing "html" key is caught here and printed, leaving "": [{"html":"<p>x</p>"}]
			// stores "<p>x</p>", [{"text":"x"}] stores "".
			try {
				analysis_html=jsonObject.getString("html");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.analysis_html = analysis_html;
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
	
}
