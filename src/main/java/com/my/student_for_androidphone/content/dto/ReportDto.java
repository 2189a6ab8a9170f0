/*
 * One response shape shared by several requests: the public success and message strings plus
 * fourteen private string fields with getters and setters. Fields that are never set stay null,
 * and nothing here checks which fields belong together or that any is present.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 报告、版本和各种简单请求的返回结果
 */
public class ReportDto {
	public String success, message;
	private String state;
	/**
	 * weiduCount is a string, so using it as a count needs Integer.parseInt, which throws on null
	 * or non-numeric text.
	 */
	private String weiduCount;
	private String a_code;
	private String a_url;
	/**
	 * soundon and pushon are text flags rather than booleans, and stay null until set.
	 */
	private String soundon;
	private String pushon;
	private String did;
	private String htmlurl;
	private String htmlurl_js;
	private String level;
	private String t1;
	private String t2;
	private String t5;
	private String t6;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getWeiduCount() {
		return weiduCount;
	}

	public void setWeiduCount(String weiduCount) {
		this.weiduCount = weiduCount;
	}

	public String getA_code() {
		return a_code;
	}

	public void setA_code(String a_code) {
		this.a_code = a_code;
	}

	public String getA_url() {
		return a_url;
	}

	public void setA_url(String a_url) {
		this.a_url = a_url;
	}

	public String getSoundon() {
		return soundon;
	}

	public void setSoundon(String soundon) {
		this.soundon = soundon;
	}

	public String getPushon() {
		return pushon;
	}

	public void setPushon(String pushon) {
		this.pushon = pushon;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}

	public String getHtmlurl_js() {
		return htmlurl_js;
	}

	public void setHtmlurl_js(String htmlurl_js) {
		this.htmlurl_js = htmlurl_js;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public String getT5() {
		return t5;
	}

	public void setT5(String t5) {
		this.t5 = t5;
	}

	public String getT6() {
		return t6;
	}

	public void setT6(String t6) {
		this.t6 = t6;
	}
}
