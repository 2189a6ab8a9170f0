/*
 * Shows GuozijianVideo entries as rows with a name, a teacher name and a school name. Each getView
 * either inflates list_guozijianvideo_item and caches its three TextViews in a ViewHolder set as
 * the tag, or takes the holder back from a recycled view's tag. It then writes the three strings
 * of the item at that position. Item ids are the positions.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;

import java.util.ArrayList;

//国资监视频
public class GuoZiJianVideoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;//绑定布局文件
	private ArrayList<GuozijianVideo> guozijianVideoArrayList;
    public GuoZiJianVideoAdapter(Context context, ArrayList<GuozijianVideo> guozijianVideoArrayList){
    	this.context = context;
    	this.guozijianVideoArrayList = guozijianVideoArrayList;
    	inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return guozijianVideoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return guozijianVideoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// findViewById runs only when a row is inflated. Recycled rows reuse the tag set here, so
		// a recycled row's tag must be this adapter's ViewHolder.
		if (convertView==null) {
			//绑定布局文件
			convertView = inflater.inflate(R.layout.list_guozijianvideo_item, parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvTeacherName = (TextView) convertView.findViewById(R.id.tvTeacherName);
			viewHolder.tvSchoolName = (TextView) convertView.findViewById(R.id.tvSchoolName);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(guozijianVideoArrayList.get(position).getName());
		viewHolder.tvTeacherName.setText(guozijianVideoArrayList.get(position).getTeacher_name());
		viewHolder.tvSchoolName.setText(guozijianVideoArrayList.get(position).getSchool_name());
		return convertView;
	}

	static class ViewHolder{
		TextView tvName,tvTeacherName,tvSchoolName;
	}
}
