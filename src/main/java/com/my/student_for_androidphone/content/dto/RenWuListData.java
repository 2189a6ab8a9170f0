/*
 * Holds one page of tasks: num and finishNum as text counts and renwuList as the page's
 * RenWuItemData list, which the setter keeps by reference. The counts are strings, so arithmetic
 * on them needs parsing first.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 任务塔一页任务: 总任务数, 已完成数, 本页任务 (失败时为 null)
 */
public class RenWuListData {
	private String num;
	private String finishNum;
	private ArrayList<RenWuItemData> renwuList;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getFinishNum() {
		return finishNum;
	}

	public void setFinishNum(String finishNum) {
		this.finishNum = finishNum;
	}

	public ArrayList<RenWuItemData> getRenwuList() {
		return renwuList;
	}

	public void setRenwuList(ArrayList<RenWuItemData> renwuList) {
		this.renwuList = renwuList;
	}
}
