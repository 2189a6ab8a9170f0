/*
 * Plain bean for one edition: its id and name strings plus a list of BookDto, each null until set.
 * The setter keeps the list object passed in, so the getter returns that same list.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 教材版本: 一个版本下的各册书
 */
public class Banben {
	private String id;
	private String name;
	private List<BookDto> bookDtoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BookDto> getBookDtoList() {
		return bookDtoList;
	}

	public void setBookDtoList(List<BookDto> bookDtoList) {
		this.bookDtoList = bookDtoList;
	}
}
