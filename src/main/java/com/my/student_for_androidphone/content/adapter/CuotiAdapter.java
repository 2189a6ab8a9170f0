/*
 * Binds a list of wrong-question records to ListView rows and reuses each row's views through a
 * ViewHolder kept in the row's tag. setData swaps the list without redrawing. getCount treats a
 * null list as empty.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Cuoti;

import java.util.ArrayList;

/**
 * Wrong-question rows of the archive: the chapter and knowledge point, and the wrong count out of
 * the questions answered.
 */
public class CuotiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Cuoti> cuotiArrayList;

	public CuotiAdapter(Context context, ArrayList<Cuoti> cuotiArrayList) {
		this.cuotiArrayList = cuotiArrayList;
		inflater = LayoutInflater.from(context);
	}

	/** Replaces the rows; the caller then calls notifyDataSetChanged. */
	public void setData(ArrayList<Cuoti> cuotiArrayList) {
		this.cuotiArrayList = cuotiArrayList;
	}

	@Override
	public int getCount() {
		return cuotiArrayList == null ? 0 : cuotiArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return cuotiArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false, so the parent only supplies layout params and the ListView
			// adds the row itself.
			convertView = inflater.inflate(R.layout.new_item_cuoti, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvCuotiName = (TextView) convertView.findViewById(R.id.tvCuotiName);
			viewHolder.tvCuotiCount = (TextView) convertView.findViewById(R.id.tvCuotiCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Cuoti cuoti = cuotiArrayList.get(position);
		// The label joins chapter and knowledge point with two spaces, and shows either one alone
		// without the gap. For example, cname "Unit 1" and kname "Fractions" give "Unit 1
		// Fractions", and an empty cname gives "Fractions".
		String name = cuoti.getCname() == null ? "" : cuoti.getCname();
		if (cuoti.getKname() != null && !cuoti.getKname().equals("")) {
			name = name.equals("") ? cuoti.getKname() : name + "  " + cuoti.getKname();
		}
		viewHolder.tvCuotiName.setText(name);
		// Shows the wrong count over the answered count: 3 and 10 give "3/10".
		viewHolder.tvCuotiCount.setText(cuoti.getCuonum() + "/" + cuoti.getNum());
		return convertView;
	}

	static class ViewHolder {
		TextView tvCuotiName, tvCuotiCount;
	}
}
