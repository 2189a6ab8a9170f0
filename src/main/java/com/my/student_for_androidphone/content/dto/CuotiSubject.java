/*
 * Pairs a book_id with its book_name as two plain strings, both null until set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 错题本里的一册教材
 */
public class CuotiSubject {
	private String book_id;
	private String book_name;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}
}
