/*
 * Holds one page of papers: pagecount and num as ints that read 0 until set, and the list of
 * ShiJuan, which stays null rather than empty until set.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 状元楼一页试卷: 总页数, 总套数, 本页试卷 (失败时为 null)
 */
public class ShiJuanAll {
	private int pagecount;
	private int num;
	private List<ShiJuan> list;

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<ShiJuan> getList() {
		return list;
	}

	public void setList(List<ShiJuan> list) {
		this.list = list;
	}
}
