/*
 * Holds one ranking row as three strings, paiming, name and dengji; paiming is text, so comparing
 * rows by it as strings puts "10" before "2".
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 封神榜的一行排名
 */
public class PaiMingItem {
	private String paiming;
	private String name;
	private String dengji;

	public String getPaiming() {
		return paiming;
	}

	public void setPaiming(String paiming) {
		this.paiming = paiming;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDengji() {
		return dengji;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}
}
