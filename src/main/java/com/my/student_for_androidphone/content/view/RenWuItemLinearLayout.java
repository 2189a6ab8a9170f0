/*
 * Row view for one task entry. The four-argument constructor inflates the renwuta_item layout,
 * fills in the title, teacher name and start time, tags the row with its index and restyles
 * unfinished items, then adds the row as its only child. The one-argument constructor leaves every
 * field null and adds nothing. The setters only swap stored references: passing a new TextView or
 * data object does not change what is displayed.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.RenWuItemData;

public class RenWuItemLinearLayout extends RelativeLayout{
	
	private Context mContext;
	private RenWuItemData renWuItemData;
	private RelativeLayout rlRenWuItem;
	private TextView itemTitle;
	private TextView itemName;
	private TextView itemTime;
	
	/**
	 * Same value the four-argument constructor writes into the child's tag as a string.
	 */
	private int indext;//项数
	
	private String isFinished;//是否完成

	public String getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(String isFinished) {
		this.isFinished = isFinished;
	}

	public int getIndext() {
		return indext;
	}

	public void setIndext(int indext) {
		this.indext = indext;
	}

	public RenWuItemLinearLayout(Context context) {
		super(context);
		
	}

	
	
	public Context getmContext() {
		return mContext;
	}


	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}


	public RenWuItemData getRenWuItemData() {
		return renWuItemData;
	}


	public void setRenWuItemData(RenWuItemData renWuItemData) {
		this.renWuItemData = renWuItemData;
	}
	

	
	public RelativeLayout getRlRenWuItem() {
		return rlRenWuItem;
	}

	public void setRlRenWuItem(RelativeLayout rlRenWuItem) {
		this.rlRenWuItem = rlRenWuItem;
	}

	public TextView getItemTitle() {
		return itemTitle;
	}


	public void setItemTitle(TextView itemTitle) {
		this.itemTitle = itemTitle;
	}


	public TextView getItemName() {
		return itemName;
	}


	public void setItemName(TextView itemName) {
		this.itemName = itemName;
	}


	public TextView getItemTime() {
		return itemTime;
	}


	public void setItemTime(TextView itemTime) {
		this.itemTime = itemTime;
	}


	/**
	 * 初始化
	 * @param context
	 * @param renWuItemData
	 * @param index
	 * @param aIsFinished
	 */
	public RenWuItemLinearLayout(Context context,RenWuItemData renWuItemData,int index ,String aIsFinished) {
		
		super(context);
		this.mContext = context;
		this.renWuItemData = renWuItemData;
		this.indext = index;
		this.isFinished = aIsFinished;
		LayoutInflater renWuInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the item root's own width and height attributes are not
		// applied; addView below gives it the RelativeLayout default parameters.
		View linearLayout = renWuInflater.inflate(R.layout.renwuta_item, null);	
		/**
		 * 获得控件
		 */
		rlRenWuItem = (RelativeLayout)linearLayout.findViewById(R.id.rlRenwuItem);
		itemTitle = (TextView)linearLayout.findViewById(R.id.tvItemTitle);
		itemName = (TextView)linearLayout.findViewById(R.id.tvItemName);
		itemTime = (TextView)linearLayout.findViewById(R.id.tvItemTime);
		/**
		 * 设置数据
		 */
		itemTitle.setText(renWuItemData.getBiaoti());
		itemName.setText(renWuItemData.getTeacher_name());
		itemTime.setText(renWuItemData.getStart_time());
		/**
		 * 设置tag
		 */
		linearLayout.setTag(Integer.toString(index));
		// aIsFinished must be non-null because equals is called on it. Only "0" switches to the
		// unfinished background and black text; any other value keeps the layout's default look.
		if(aIsFinished.equals("0")){//作业未完成，替换背景色
			
			rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
			itemTitle.setTextColor(getResources().getColor(R.color.color_black));
			itemName.setTextColor(getResources().getColor(R.color.color_black));
			itemTime.setTextColor(getResources().getColor(R.color.color_black));		
		}
		
		this.addView(linearLayout);

	}

}
