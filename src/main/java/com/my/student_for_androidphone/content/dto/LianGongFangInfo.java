/*
 * Offers five private strings, answer through topic_pic, by getter only; the class itself never
 * assigns them, so each reads null unless filled from outside.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 练功房的一道题
 */
public class LianGongFangInfo {
	private String answer;
	private String answer_num;
	private String knowledge_id;
	private String topic_html;
	private String topic_pic;

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public String getTopic_html() {
		return topic_html;
	}

	public String getTopic_pic() {
		return topic_pic;
	}
}
