/*
 * Supplies rows for a list of ShiJuan items. Each row shows the item's name and an icon chosen
 * from its type code "1" to "6". The row layout is inflated only when no recycled view is passed
 * in, and each item's id is its position.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.ShiJuan;

import java.util.List;

/**
 * 壮元楼的列表适配器
 *
 */
public class ZhuangYuanLouAdapter extends BaseAdapter {
	private Context context;
	private List<ShiJuan> list;

	public ZhuangYuanLouAdapter(Context context, List<ShiJuan> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shijuan, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_sj_tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.item_sj_iv);
		
		//设置图片
		String type = list.get(position).getType();
		// The literal is on the left, so a null type does not throw; any value outside "1" to "6"
		// sets no image.
		if ("1".equals(type)) {
			iv.setImageResource(R.drawable.yuekao);
		} else if ("2".equals(type)) {
			iv.setImageResource(R.drawable.qizhong);
		} else if ("3".equals(type)) {
			iv.setImageResource(R.drawable.qimo);
		} else if ("4".equals(type)) {
			iv.setImageResource(R.drawable.moni);
		} else if ("5".equals(type)) {
			iv.setImageResource(R.drawable.mokuai);
		} else if ("6".equals(type)) {
			iv.setImageResource(R.drawable.liankao);
		}
		tv.setText(list.get(position).getName());// 设置显示名称

		return convertView;

	}

}
