/*
 * Lists Chat messages as rows showing the sender name, creation time and content. getView inflates
 * list_chat_item only for a null convertView, and keeps the three TextViews in a ViewHolder stored
 * as the tag. On every bind it rewrites all three texts from the item at that position.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Chat;

import java.util.ArrayList;

//频道聊天adapter
public class RoomChatAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Chat> ChatArrayList;
    public RoomChatAdapter(Context context,ArrayList<Chat> ChatArrayList){
    	this.context = context;
    	this.ChatArrayList = ChatArrayList;
    	inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ChatArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return ChatArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when messages are added before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.list_chat_item, parent, false);
			viewHolder.tvStudentName = (TextView) convertView.findViewById(R.id.tvStudentName);
			viewHolder.tvCreated = (TextView) convertView.findViewById(R.id.tvCreated);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvStudentName.setText(ChatArrayList.get(position).getStudent_name());
		// The name colour is set on every bind rather than when the holder is built, so every row,
		// new or recycled, gets this same fixed RGB colour whatever the layout defines.
		viewHolder.tvStudentName.setTextColor(Color.rgb(96, 165, 195));
		viewHolder.tvCreated.setText(ChatArrayList.get(position).getCreate());
		viewHolder.tvContent.setText(ChatArrayList.get(position).getContent());
		return convertView;
	}

	static class ViewHolder{
		TextView tvStudentName,tvCreated,tvContent;
	}
}
