package com.my.student_for_androidphone.content.adapter;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.BookDto;

import java.util.List;

/**
 * Spinner of the volumes of one edition: shows each book's name; the item id is the book id.
 */
public class CeSpinnerAdapter extends TextSpinnerAdapter<BookDto> {

	/**
	 * layout is the closed spinner's row and dropLayout the drop-down row; both are a TextView.
	 */
	public CeSpinnerAdapter(Context context, int layout, int dropLayout, List<BookDto> bookDtoList) {
		super(context, layout, dropLayout, bookDtoList);
	}

	@Override
	protected String name(BookDto item) {
		return item.getBookName();
	}

	@Override
	protected String id(BookDto item) {
		return item.getBookID();
	}
}
