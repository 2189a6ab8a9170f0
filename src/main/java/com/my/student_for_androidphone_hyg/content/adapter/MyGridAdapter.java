/*
 * Grid adapter that shows each SectionData title as a count label plus a title label in a
 * grid_section_item cell. How the title is cut depends on the static Const.whichCome and
 * Const.CURRENT_SOURCE, read on each getView call. setSelect only stores an index; the pressed
 * background shows once the grid calls getView again.
 */
package com.my.student_for_androidphone_hyg.content.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.SectionData;
import com.my.student_for_androidphone_hyg.content.util.Const;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private List<SectionData> list;
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * -1 matches no position, so no cell is highlighted at first.
	 */
	private int select = -1; // 用于记录用户选择的值

	public MyGridAdapter(Context context, List<SectionData> list) {
		this.list = list;
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is never reused.
		View v = layoutInflater.inflate(R.layout.grid_section_item, parent,
				false);
		String s = list.get(position).getTitle();
		String words[] = s.split("[ ]");
		int index = list.get(position).getTitle().indexOf(" ");
		int index_length = list.get(position).getTitle().length();
		Log.i("999999", "index:" + index + " length:" + index_length
				+ " 名字：" + list.get(position).getTitle());
		TextView tvSectionCount = v.findViewById(R.id.tvSectionCount);
		TextView tvSectionTitle = v.findViewById(R.id.tvSectionTitle);
		// Here the first two words form the count: "Unit 1 Hello World" gives count "Unit 1" and
		// title "Hello World " with a trailing space; a one-word title goes whole into the count
		// and leaves the title empty.
		if (Const.whichCome.equals("01")) {
			tvSectionCount.setText(words.length > 1 ? words[0] + " " + words[1] : s);
			String string = "";
			for (int i = 2; i < words.length; i++) {
				string += words[i] + " ";
			}
			tvSectionTitle.setText(string);
		} else {
			// Index -1 (no space) or 0 (leading space) hides the count and shows the full title;
			// for "Unit1 Hello" index 5 gives count "Unit1" and title " Hello", leading space
			// kept.
			if (index <= 0) {
				tvSectionCount.setVisibility(View.GONE);
				tvSectionTitle.setText(list.get(position).getTitle());
			} else if(index>0) {
				tvSectionCount.setText(list.get(position).getTitle().substring(0, index));
				tvSectionTitle.setText(list.get(position).getTitle().substring(index, index_length));
			}
		}
		// Runs after both branches, so in this source it overrides them and always shows the whole
		// title with the count hidden.
		if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN) {
			tvSectionCount.setVisibility(View.GONE);
			tvSectionTitle.setText(list.get(position).getTitle());
		}
		if (select == position) {
			v.setBackgroundResource(R.drawable.jie_press);
		} else {
			v.setBackgroundResource(R.drawable.jie_normal);
		}
		return v;
	}

	public void setSelect(int position) {
		select = position;
	}
}
