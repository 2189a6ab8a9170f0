/*
 * Holds one subject's figures from the learning-record report. dangan_infolist_new in DataService
 * fills one instance for each subject code it reads. Every value is kept as the server's string,
 * so the counts and the right rate are never parsed or range-checked here.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 一科的学习档案统计
 */
public class SubjectReportData {
	private String name;
	private String totalZhenduanCount;
	private String totalZhiliaoCount;
	private String totalAnswerCount;
	/**
	 * Filled from the subject's x9 key exactly as the server sent it. No unit or percent handling
	 * happens in this class.
	 */
	private String rightRate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotalZhenduanCount() {
		return totalZhenduanCount;
	}

	public void setTotalZhenduanCount(String totalZhenduanCount) {
		this.totalZhenduanCount = totalZhenduanCount;
	}

	public String getTotalZhiliaoCount() {
		return totalZhiliaoCount;
	}

	public void setTotalZhiliaoCount(String totalZhiliaoCount) {
		this.totalZhiliaoCount = totalZhiliaoCount;
	}

	public String getTotalAnswerCount() {
		return totalAnswerCount;
	}

	public void setTotalAnswerCount(String totalAnswerCount) {
		this.totalAnswerCount = totalAnswerCount;
	}

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}
}
