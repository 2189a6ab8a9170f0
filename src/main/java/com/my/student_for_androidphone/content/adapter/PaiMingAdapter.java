/*
 * Turns PaiMingItem entries into rows of three texts taken from getPaiming, getName and getDengji.
 * getView inflates list_paiming_item only when no recycled view is given, and saves the three
 * TextViews in a ViewHolder stored as the view's tag. Recycled rows take the holder back from the
 * tag and are overwritten with the current item's values.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.PaiMingItem;

import java.util.ArrayList;

public class PaiMingAdapter extends BaseAdapter {
    private ArrayList<PaiMingItem> paiMingItemArrayList;
    private Context context;
    private LayoutInflater inflater;

    public PaiMingAdapter(Context context, ArrayList<PaiMingItem> paiMingItemArrayList) {
        this.context = context;
        this.paiMingItemArrayList = paiMingItemArrayList;
        //绑定布局上下文
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return paiMingItemArrayList.size();
    }

    public Object getItem(int position) {
        return paiMingItemArrayList.get(position);
    }

    /**
     * The position doubles as the row id, so ids shift when items are inserted or removed before
     * it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_paiming_item, parent, false);
            viewHolder.tvPaiMing = (TextView) convertView.findViewById(R.id.tvPaiMing);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvDengJi = (TextView) convertView.findViewById(R.id.tvDengJi);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on each bind, and this keeps a recycled row from showing
        // the previous item's text.
        viewHolder.tvPaiMing.setText(paiMingItemArrayList.get(position).getPaiming());
        viewHolder.tvName.setText(paiMingItemArrayList.get(position).getName());
        viewHolder.tvDengJi.setText(paiMingItemArrayList.get(position).getDengji());
        return convertView;
    }

    static class ViewHolder{
        TextView tvPaiMing,tvName,tvDengJi;
    }
}
