/*
 * Binds inbox messages to ListView rows. Inflated rows are reused through a ViewHolder stored in
 * each row's tag, and each title is styled by the message's read status.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Message;

import java.util.ArrayList;

/**
 * Inbox rows: the title (bold while unread, status other than "1") and the time it was sent.
 */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** The caller's list, kept as the same object; the caller refreshes after changing it. */
	private ArrayList<Message> messageArrayList;

	public MessageAdapter(Context context, ArrayList<Message> messageArrayList) {
		this.messageArrayList = messageArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is no null check here, so a null list fails on the first layout pass.
		return messageArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_item_message, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tvMessageTitle);
			viewHolder.tvMessageCreated = (TextView) convertView.findViewById(R.id.tvMessageCreated);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Message message = messageArrayList.get(position);
		viewHolder.tvMessageTitle.setText(message.getTitle());
		// The weight is set on every bind, not only for unread rows, because a recycled row may
		// still be bold from an earlier message. Status "1" gives normal, and "0" or null gives
		// bold.
		viewHolder.tvMessageTitle.setTypeface(null,
				"1".equals(message.getStatus()) ? Typeface.NORMAL : Typeface.BOLD);
		// Shows the created text as the message holds it, with no date formatting.
		viewHolder.tvMessageCreated.setText(message.getCreated());
		return convertView;
	}

	static class ViewHolder {
		TextView tvMessageTitle, tvMessageCreated;
	}
}
