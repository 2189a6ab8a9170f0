package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner's rows: each item's name in a TextView; the item id is the item's own id.
 */
public abstract class TextSpinnerAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private int layout;
	private int dropLayout;
	private List<T> items;

	/**
	 * layout is the closed spinner's row and dropLayout the drop-down row; both are a TextView.
	 */
	protected TextSpinnerAdapter(Context context, int layout, int dropLayout, List<T> items) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.dropLayout = dropLayout;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(id(items.get(position)));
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
		((TextView) convertView).setText(name(items.get(position)));
		return convertView;
	}

	protected abstract String name(T item);

	protected abstract String id(T item);
}
