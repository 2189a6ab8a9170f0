/*
 * Builds grid cells for SectionData items and splits each title into a count part and a title
 * part. The way it splits depends on Const.whichCome and Const.CURRENT_SOURCE, both read at bind
 * time. The index given to setSelect decides which cell gets the pressed background. Each call
 * inflates a fresh view and ignores convertView, so no state from an earlier cell carries over,
 * such as a count view left hidden.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.Const;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<SectionData> list;
	private int select = -1;

	public MyGridAdapter(Context context, List<SectionData> list) {
		this.list = list;
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.grid_section_item, parent, false);
		String[] sectionName = (list.get(position).getTitle()).split("[ ]");
		int index = list.get(position).getTitle().indexOf(" ");
		int length = list.get(position).getTitle().length();
		Log.i("999999", "index:" + index + " length:" + length + " 名字：" + list.get(position).getTitle());
		TextView tvSectionCount = (TextView) convertView.findViewById(R.id.tvSectionCount);
		TextView tvSectionTitle = (TextView) convertView.findViewById(R.id.tvSectionTitle);

        /*如果是01的，那么前2段作为序号，其余作为标题*/
		if(Const.whichCome.equals("01")){

			// "Unit 1 Functions Intro" gives "Unit 1" here and "Functions Intro " (with a trailing
			// space) below. A title without a space is shown whole here.
			tvSectionCount.setText(sectionName.length > 1 ? sectionName[0]+" "+sectionName[1] : list.get(position).getTitle());
			String title="";
			for(int i=2;i<sectionName.length;i++){
				title+=sectionName[i]+" ";
			}

			tvSectionTitle.setText(title);
		}else{
			// Splits at the first space: "1.2 Angles" gives the count "1.2" and the title "
			// Angles" with its leading space kept. A title with no space (index -1), or one that
			// starts with a space (index 0), hides the count and shows the whole title.
			if (index > 0) {
				tvSectionCount.setText(list.get(position).getTitle().substring(0, index));
				tvSectionTitle.setText(list.get(position).getTitle().substring(index,length));
			} else {
				tvSectionCount.setVisibility(View.GONE);
				tvSectionTitle.setText(list.get(position).getTitle());
			}


		}

		// Checked after both branches, so for this source it overrides whatever they set.
		if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
			tvSectionCount.setVisibility(View.GONE);
			tvSectionTitle.setText(list.get(position).getTitle());
		}
		if (select == position) {
			convertView.setBackgroundResource(R.drawable.jie_press);
		} else {
			convertView.setBackgroundResource(R.drawable.jie_normal);
		}

		return convertView;
	}

	/**
	 * Only stores the index; the grid must be redrawn before the new highlight shows. Any value
	 * that matches no position, like the initial -1, leaves every cell normal.
	 */
	public void setSelect(int position) {
		select = position;
	}
}
