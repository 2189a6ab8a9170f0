/*
 * Lists UpGradeDto rows in a ListView, inflating new_item_report only when no recycled row is
 * given and caching its five TextViews in a ViewHolder held in the view's tag. Each getView binds
 * the dto's book, chapter, section, created and jindu texts, then installs a fresh click listener
 * that captures that same dto. A click starts DangAnGuanReportActivity with the dto's url and
 * type, and does nothing when the url is null or empty.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidphone.content.dto.UpGradeDto;

import java.util.ArrayList;

/**
 * Report rows of the archive: book, chapter, the knowledge or exam points, the date and the
 * progress. A row opens its report page (extras html and type) in DangAnGuanReportActivity.
 */
public class UpGradeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/** The caller's list, kept as the same object; the caller refreshes after changing it. */
	private ArrayList<UpGradeDto> upGradeDtoArrayList;

	public UpGradeAdapter(Context context, ArrayList<UpGradeDto> upGradeDtoArrayList) {
		this.context = context;
		this.upGradeDtoArrayList = upGradeDtoArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return upGradeDtoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return upGradeDtoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not any id from the dto.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_item_report, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvReportBook = (TextView) convertView.findViewById(R.id.tvReportBook);
			viewHolder.tvReportCharpter = (TextView) convertView.findViewById(R.id.tvReportCharpter);
			viewHolder.tvReportSection = (TextView) convertView.findViewById(R.id.tvReportSection);
			viewHolder.tvReportCreated = (TextView) convertView.findViewById(R.id.tvReportCreated);
			viewHolder.tvReportJindu = (TextView) convertView.findViewById(R.id.tvReportJindu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener built below can capture this dto.
		final UpGradeDto dto = upGradeDtoArrayList.get(position);
		viewHolder.tvReportBook.setText(dto.getBookname());
		viewHolder.tvReportCharpter.setText(dto.getCharptername());
		viewHolder.tvReportSection.setText(dto.getSectionname());
		viewHolder.tvReportCreated.setText(dto.getCreated());
		viewHolder.tvReportJindu.setText(dto.getJindu());
		// A new listener is set on every bind, so a recycled row opens the report of the dto it
		// now shows, not the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a url the click does nothing and no activity starts.
				if (dto.getUrl() == null || dto.getUrl().equals("")) {
					return;
				}
				Intent intent = new Intent(context, DangAnGuanReportActivity.class);
				intent.putExtra("html", dto.getUrl());
				intent.putExtra("type", dto.getType());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tvReportBook, tvReportCharpter, tvReportSection, tvReportCreated, tvReportJindu;
	}
}
