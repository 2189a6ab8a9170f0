/*
 * Backs a list of wrong-answer records (CuotiInfo) and opens a detail screen for a tapped record.
 * getView inflates a row only when no recycled view is given, and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills the number, a question-type label, a rating
 * and a knowledge-point line from the item at that position. A click on a row starts
 * CuotiJiexiActivity with three strings from that item as extras.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.dto.CuotiInfo;

import java.util.ArrayList;

public class ErrorNoteListAdapter extends BaseAdapter {
    private ArrayList<CuotiInfo> cuotiInfoList;
    private Context context;
    private LayoutInflater inflater;

    public ErrorNoteListAdapter(Context context, ArrayList<CuotiInfo> cuotiInfoList) {
        this.context = context;
        this.cuotiInfoList = cuotiInfoList;

        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return cuotiInfoList.size();
    }

    public Object getItem(int position) {
        return cuotiInfoList.get(position);
    }

    /**
     * The position doubles as the row id, so ids shift when items are inserted or removed before a
     * row.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // convertView is null only when the list has no recycled row to offer; then the children
        // are looked up once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_whole_errornote_item, parent, false);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.timu_type = (TextView) convertView.findViewById(R.id.timu_type);
            viewHolder.tv_kname = (TextView) convertView.findViewById(R.id.tv_kname);

            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.number.setText(cuotiInfoList.get(position).getCuoti_id());

        String timu_type = "";
        // The question type must parse as an int or parseInt throws NumberFormatException. Codes 1
        // to 5, 13 to 15, 20 and 21 get labels, and 20 and 21 share one label. Any other code
        // leaves the label blank.
        int tag = Integer.parseInt(cuotiInfoList.get(position).getQuestion_type());
        switch (tag) {
            case 1:
                timu_type = "单选";
                break;
            case 2:
                timu_type = "多选";
                break;
            case 3:
                timu_type = "判断";
                break;
            case 4:
                timu_type = "填空";
                break;
            case 5:
                timu_type = "简答";
                break;
            case 13:
                timu_type = "阅读理解";
                break;
            case 14:
                timu_type = "完型";
                break;
            case 15:
                timu_type = "写作";
                break;
            case 20:
            case 21:
                timu_type = "听力";
                break;

        }
        viewHolder.timu_type.setText(timu_type);
        // df follows the same parse rule, and its int value is passed to setRating, so the bar
        // only ever shows a whole number.
        int df = Integer.parseInt(cuotiInfoList.get(position).getDf());
        viewHolder.ratingBar.setRating(df);
        viewHolder.tv_kname.setText("知识点："+cuotiInfoList.get(position).getKname());
        // A new listener is set on every bind and replaces the one a recycled row carried, so a
        // tap always uses the position bound last. position is final so the anonymous class can
        // capture it.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is read again at click time, so any change to the list made after
                // binding is what gets sent.
                String html = cuotiInfoList.get(position).getHtml();
                String aswer_html = cuotiInfoList.get(position).getAswer_html();
                String stu_answer = cuotiInfoList.get(position).getStu_answer();
                Intent intent = new Intent(context, CuotiJiexiActivity.class);
                intent.putExtra("html", html);
                intent.putExtra("stu_answer", stu_answer);
                intent.putExtra("aswer_html", aswer_html);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView number;
        TextView timu_type, tv_kname;
        RatingBar ratingBar;
    }


}
