/*
 * Adapts GuoZiJianlistitem entries into rows of two texts and highlights one selected position.
 * getView reuses recycled views through a ViewHolder kept in the view tag and fills both TextViews
 * from getN1 and getN2. It then picks the pressed or normal background by comparing the position
 * with selectItem. setSelectItem only stores the index, so the list must be redrawn before a new
 * highlight appears.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;

import java.util.ArrayList;

/**
 * 国资监listitem的adapter
 */
public class GuoZiJianAdapter extends BaseAdapter {
    private ArrayList<GuoZiJianlistitem> guoZiJianlistitemArrayList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The value -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    public GuoZiJianAdapter(Context context, ArrayList<GuoZiJianlistitem> guoZiJianlistitemArrayList) {
        this.context = context;
        this.guoZiJianlistitemArrayList = guoZiJianlistitemArrayList;
        //绑定布局上下文
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return guoZiJianlistitemArrayList.size();
    }

    public Object getItem(int position) {
        return guoZiJianlistitemArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GuoZiJianAdapter.ViewHolder viewHolder = new GuoZiJianAdapter.ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_guozijian_item, parent, false);
            viewHolder.tvN1 = (TextView) convertView.findViewById(R.id.tvN1);
            viewHolder.tvN2 = (TextView) convertView.findViewById(R.id.tvN2);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GuoZiJianAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.tvN1.setText(guoZiJianlistitemArrayList.get(position).getN1());
        viewHolder.tvN2.setText(guoZiJianlistitemArrayList.get(position).getN2());
        // Both branches set a background because rows are recycled. A view that was highlighted
        // for another position has to be reset to normal here.
        if (position == selectItem) {
            convertView.setBackgroundResource(R.drawable.guozijian_tab_bg_press);
        }
        else {
            convertView.setBackgroundResource(R.drawable.guozijian_tab_bg_normal);
        }
        return convertView;
    }

    static class ViewHolder{
        TextView tvN1,tvN2;
    }
}
