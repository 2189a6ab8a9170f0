/*
 * Lists preview videos by name in a ListView, inflating each row once and reusing its TextView
 * through a ViewHolder tag. getItem returns the video at a position, and getItemId returns that
 * same position.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.VideosYuXi;

import java.util.ArrayList;

/**
 * Preview videos of a task: one row per video name. The screen opens the tapped video.
 */
public class RenWuTaYuXiVideoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** The caller's list, kept as the same object; the caller refreshes after changing it. */
	private ArrayList<VideosYuXi> videoList;

	public RenWuTaYuXiVideoAdapter(Context context, ArrayList<VideosYuXi> videoList) {
		this.videoList = videoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty list simply yields no rows.
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself; the parent only
			// supplies layout params.
			convertView = inflater.inflate(R.layout.new_item_video, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvVideoName = (TextView) convertView.findViewById(R.id.tvVideoName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every bind so a recycled row never keeps an old name.
		viewHolder.tvVideoName.setText(videoList.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvVideoName;
	}
}
