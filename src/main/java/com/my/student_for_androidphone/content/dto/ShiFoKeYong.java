/*
 * Holds part1, part2, parent_id and nexttime as four strings, each null until set. Nothing is
 * parsed, so nexttime stays in whatever text form it was set with.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 英语诊断是否可用
 */
public class ShiFoKeYong {
	private String part1;
	private String part2;
	private String parent_id;
	private String nexttime;

	public String getPart1() {
		return part1;
	}

	public void setPart1(String part1) {
		this.part1 = part1;
	}

	public String getPart2() {
		return part2;
	}

	public void setPart2(String part2) {
		this.part2 = part2;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getNexttime() {
		return nexttime;
	}

	public void setNexttime(String nexttime) {
		this.nexttime = nexttime;
	}
}
