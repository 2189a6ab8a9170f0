/*
 * Turns each Student of the list given to the constructor into a row of new_item_room_student,
 * reusing recycled rows through a ViewHolder kept in the view's tag. getView picks the name first,
 * then appends the host label, then sets the state text, so the label always follows whichever
 * name was chosen.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Student;

import java.util.ArrayList;

/**
 * Members of a PK room: nickname (the host, student_type "1", is marked) and whether the member
 * waits (status "1") or is in the PK (status "2").
 */
public class RoomStudentAdapter extends BaseAdapter {
	/**
	 * Kept for its resources, since getView reads the host label string through it.
	 */
	private Context context;
	private LayoutInflater inflater;
	/** The caller's list, kept as the same object; the caller refreshes after changing it. */
	private ArrayList<Student> studentArrayList;

	public RoomStudentAdapter(Context context, ArrayList<Student> studentArrayList) {
		this.context = context;
		this.studentArrayList = studentArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return studentArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the row rather than the student when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the returned row itself.
			convertView = inflater.inflate(R.layout.new_item_room_student, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvStudentNick = (TextView) convertView.findViewById(R.id.tvStudentNick);
			viewHolder.tvStudentState = (TextView) convertView.findViewById(R.id.tvStudentState);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Student student = studentArrayList.get(position);
		String nick = student.getNick();
		// A null or empty nick falls back to student_name, which is used as is; for example nick
		// "" and student_name "S1" show "S1".
		if (nick == null || nick.equals("")) {
			nick = student.getStudent_name();
		}
		// Calling equals on the constant means a null student_type counts as not host.
		if ("1".equals(student.getStudent_type())) {
			nick = nick + context.getResources().getString(R.string.new_room_host);
		}
		viewHolder.tvStudentNick.setText(nick);
		// Any other status, "1" and null included, shows the waiting text.
		if ("2".equals(student.getStudent_status())) {
			viewHolder.tvStudentState.setText(R.string.new_room_student_pk);
		} else {
			viewHolder.tvStudentState.setText(R.string.new_room_student_wait);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvStudentNick, tvStudentState;
	}
}
