/*
 * Smaller mutable variant of KnowledgeDto holding display text, html, standard-answer html, an int
 * state with a message, sub-questions and correct blank answers. Fields have no defaults, so
 * strings and lists read null and state reads 0 until set. analysis_html is set only by extracting
 * it from a JSONArray.
 */
package com.my.student_for_androidphone_hyg.content.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDtos {
	private String symptom;//所属的什么症状
	private String knowledge_name;//下级知识点的名称 
	private String current;//展示百分比 
	private String analysis_html;//讲解
	private String html;//文本 
	private String answer_biaozhun_html;//标准答案解析
	/**
	 * An int, unlike KnowledgeDto's string success; unset it reads 0.
	 */
	private int state;//状态成功or失败 
	private String message;//提示信息
	private List<EnglishSub> englishSubList;
	private List<String> blankTrueAnswerList;
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public void setKnowledge_name(String knowledge_name) {
		this.knowledge_name = knowledge_name;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setAnswer_biaozhun_html(String answer_biaozhun_html) {
		this.answer_biaozhun_html = answer_biaozhun_html;
	}

	// 取数组第一项的 html 字段
	public void setAnalysis_html(JSONArray analysis_html_array) throws JSONException 
	{
		String analysis_html= "";
			// No null check: a null array throws NullPointerException, and an empty array or
			// non-object first element throws JSONException, both before the field is assigned, so
			// analysis_html keeps its previous value.
			JSONObject jsonObject=analysis_html_array.getJSONObject(0);
			try {
				// Only a missing "html" key is caught; its stack trace is printed and the field
				// becomes "".
				analysis_html=jsonObject.getString("html");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		this.analysis_html = analysis_html;
	}

	public void setHtml(String html) {
		this.html = html;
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

	public void setState(int state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setEnglishSubList(List<EnglishSub> englishSubList) {
		this.englishSubList = englishSubList;
	}

	public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
		this.blankTrueAnswerList = blankTrueAnswerList;
	}

	public int getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public List<EnglishSub> getEnglishSubList() {
		return englishSubList;
	}

	public List<String> getBlankTrueAnswerList() {
		return blankTrueAnswerList;
	}
	

}
