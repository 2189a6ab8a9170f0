/*
 * Renders task rows (RenWuItemData) with a title, teacher, start time, a type picture and a status
 * label. getView recycles rows through a ViewHolder kept in the view tag. It then styles the row
 * from two string codes. The task type picks the picture. The finish state picks the picture
 * variant, the row background, the text colours, and whether the status label is shown and what it
 * says.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;

public class RenWuTaAdapter extends BaseAdapter {
    private ArrayList<RenWuItemData> renWuItemDataArrayList;
    private LayoutInflater inflater;
    private XListView xlvRenWuTa;

    private Context context;

    public RenWuTaAdapter(Context context, ArrayList<RenWuItemData> renWuItemDataArrayList,
                          XListView xlvRenWuTa) {
        this.context = context;
        this.renWuItemDataArrayList = renWuItemDataArrayList;
        this.xlvRenWuTa = xlvRenWuTa;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return renWuItemDataArrayList.size();
    }

    public Object getItem(int position) {
        return renWuItemDataArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.renwuta_item, parent, false);
            viewHolder.rlRenWuItem = (RelativeLayout) convertView.findViewById(R.id.rlRenwuItem);
            viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.tvItemName);
            viewHolder.itemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
            viewHolder.yuxiIV = (ImageView) convertView.findViewById(R.id.iv_yuxi_pic);
            viewHolder.yuxiTV = (TextView) convertView.findViewById(R.id.tv_yuxi_complite);
            // Read once at inflation, before any bind has recoloured the label, so it keeps the
            // layout's own colours even after the row has been recycled through other states.
            viewHolder.yuxiDefaultColors = viewHolder.yuxiTV.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.itemTitle.setText(renWuItemDataArrayList.get(position).getBiaoti());
        viewHolder.itemName.setText(renWuItemDataArrayList.get(position).getTeacher_name() + "老师");
        viewHolder.itemTime.setText(renWuItemDataArrayList.get(position).getStart_time());

        //设置图片
        if (renWuItemDataArrayList.get(position).getRenwutype().equals("1"))//预习
        {
            // Within type "1", state "2" picks the expired picture and every other state the
            // normal one. Type "2" below follows the same rule, while type "3" uses one picture
            // for every state.
            if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi_out);
            } else {
                viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
            }
        } else if (renWuItemDataArrayList.get(position).getRenwutype().equals("2"))//复习
        {
            if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
                viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi_out);
            } else {
                viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi);
            }
        } else if (renWuItemDataArrayList.get(position).getRenwutype().equals("3")) {
            viewHolder.yuxiIV.setBackgroundResource(R.drawable.zhenduan);
        }

        // Only state "1" shows the label, with the isfinish text. States "0" and "2", and any
        // other value, hide it here. The state-"2" branch below shows it again, so this block has
        // to run before that one.
        if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
            viewHolder.yuxiTV.setVisibility(View.VISIBLE);
            viewHolder.yuxiTV.setText(context.getResources().getString(R.string.isfinish));
            viewHolder.yuxiTV.setTextColor(viewHolder.yuxiDefaultColors);
        } else {//0 未完成   2过期未处理
            viewHolder.yuxiTV.setVisibility(View.GONE);
        }
        // State "0" gets black text on the unfinished background. States "1" and "2" both grey the
        // three texts and differ only in background. A state outside these three keeps whatever
        // background and colours the recycled row last had.
        if (renWuItemDataArrayList.get(position).getIsfinish().equals("0")) {
            viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
            viewHolder.itemTitle.setTextColor(Color.BLACK);
            viewHolder.itemName.setTextColor(Color.BLACK);
            viewHolder.itemTime.setTextColor(Color.BLACK);
        } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("1")) {
            viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwufinish);
            viewHolder.itemTitle.setTextColor(Color.GRAY);
            viewHolder.itemName.setTextColor(Color.GRAY);
            viewHolder.itemTime.setTextColor(Color.GRAY);
        } else if (renWuItemDataArrayList.get(position).getIsfinish().equals("2")) {
            viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.bg_outdate);
            viewHolder.itemTitle.setTextColor(Color.GRAY);
            viewHolder.itemName.setTextColor(Color.GRAY);
            viewHolder.itemTime.setTextColor(Color.GRAY);
            // State "2" greys the status text; state "1" restores the layout's colour.
            viewHolder.yuxiTV.setVisibility(View.VISIBLE);
            viewHolder.yuxiTV.setTextColor(Color.GRAY);
            // Uses the outdate1 string instead of isfinish, so the label text differs from the
            // finished case.
            viewHolder.yuxiTV.setText(context.getResources().getString(R.string.outdate1));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView itemTitle, itemName, itemTime, yuxiTV;
        ColorStateList yuxiDefaultColors;
        RelativeLayout rlRenWuItem;
        ImageView yuxiIV;
    }
}
