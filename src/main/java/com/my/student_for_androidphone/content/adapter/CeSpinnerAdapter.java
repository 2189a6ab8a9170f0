package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.BookDto;

import java.util.List;

/**
 * Spinner of the volumes of one edition: shows each book's name; the item id is the book id.
 */
public class CeSpinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layout;
	private int dropLayout;
	private List<BookDto> bookDtoList;

	/**
	 * layout is the closed spinner's row and dropLayout the drop-down row; both are a TextView.
	 */
	public CeSpinnerAdapter(Context context, int layout, int dropLayout, List<BookDto> bookDtoList) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.dropLayout = dropLayout;
		this.bookDtoList = bookDtoList;
	}

	@Override
	public int getCount() {
		return bookDtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookDtoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(bookDtoList.get(position).getBookID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, layout);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, dropLayout);
	}

	private View bind(int position, View convertView, ViewGroup parent, int resource) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		((TextView) convertView).setText(bookDtoList.get(position).getBookName());
		return convertView;
	}
}
