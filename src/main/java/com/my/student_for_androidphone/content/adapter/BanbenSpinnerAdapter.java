package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.dto.Banben;

import java.util.List;

/**
 * Spinner of textbook editions: shows each edition's name; the item id is the edition id.
 */
public class BanbenSpinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layout;
	private int dropLayout;
	private List<Banben> banbenList;

	/**
	 * layout is the closed spinner's row and dropLayout the drop-down row; both are a TextView.
	 */
	public BanbenSpinnerAdapter(Context context, int layout, int dropLayout, List<Banben> banbenList) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.dropLayout = dropLayout;
		this.banbenList = banbenList;
	}

	@Override
	public int getCount() {
		return banbenList.size();
	}

	@Override
	public Object getItem(int position) {
		return banbenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(banbenList.get(position).getId());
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
		((TextView) convertView).setText(banbenList.get(position).getName());
		return convertView;
	}
}
