/*
 * Holds six summary counts, a list of SubjectReportData and public message and success fields.
 * Every count is a String, so readers must parse it and handle null, which each getter returns
 * until its setter has run. message and success are public fields with no accessors, unlike the
 * rest, and are read and written directly.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 *类描述：家长端年度总报告
 */
public class TotalReportData {

	//升级情况
	private String UpGradeCount;
	//诊断总次
	private String TotalZhenduanCount;
	//找错题
	private String FindQuestionCount;
	//专属指疗成功题
	private String SuccessZhiliaoCount;
	//智能提升点
	private String ZhinengTishengCount;
	//待诊疗
	private String WaitZhenduan;
	//抛出异常
	public String message;
	//抛出状态success
	public String success;

	public String getUpGradeCount() {
		return UpGradeCount;
	}

	public void setUpGradeCount(String upGradeCount) {
		UpGradeCount = upGradeCount;
	}

	public String getTotalZhenduanCount() {
		return TotalZhenduanCount;
	}

	public void setTotalZhenduanCount(String totalZhenduanCount) {
		TotalZhenduanCount = totalZhenduanCount;
	}

	public String getFindQuestionCount() {
		return FindQuestionCount;
	}

	public void setFindQuestionCount(String findQuestionCount) {
		FindQuestionCount = findQuestionCount;
	}

	public String getSuccessZhiliaoCount() {
		return SuccessZhiliaoCount;
	}

	public void setSuccessZhiliaoCount(String successZhiliaoCount) {
		SuccessZhiliaoCount = successZhiliaoCount;
	}

	public String getZhinengTishengCount() {
		return ZhinengTishengCount;
	}

	public void setZhinengTishengCount(String zhinengTishengCount) {
		ZhinengTishengCount = zhinengTishengCount;
	}

	public String getWaitZhenduan() {
		return WaitZhenduan;
	}

	public void setWaitZhenduan(String waitZhenduan) {
		WaitZhenduan = waitZhenduan;
	}
	/**
	 * Declared after the accessors but part of the same bean. The setter keeps the caller's list
	 * reference rather than a copy, so later changes to that list show here. The getter returns
	 * null until the list is set.
	 */
	private List<SubjectReportData> subjectReportDataList;

	public List<SubjectReportData> getSubjectReportDataList() {
		return subjectReportDataList;
	}

	public void setSubjectReportDataList(List<SubjectReportData> subjectReportDataList) {
		this.subjectReportDataList = subjectReportDataList;
	}
	

	
}
