/*
 * Renders one chapter as a header row plus a grid of its sections and runs an accordion across
 * sibling chapters. The constructor inflates list_charpter_item, splits the title into a count and
 * a name, and binds a MyGridAdapter to the grid. A header click first resets other chapters in the
 * shared list to the untouched closed state through setOtherFalse. Then toggle advances this
 * chapter's clickflag, and checkClick applies the visibility and background for the new state.
 * setCharpterLinearLayoutArrayList has to be called before the first click, because setOtherFalse
 * iterates that list.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone_hyg.content.dto.CharpterData;
import com.my.student_for_androidphone_hyg.content.dto.SectionData;
import com.my.student_for_androidphone_hyg.content.util.Const;

import java.util.ArrayList;

/**
 * @dese  各个章节对应的Layout
 */
@SuppressLint("ViewConstructor")
public class CharpterLinearLayout extends LinearLayout implements View.OnClickListener {
	private LinearLayout mllCharpterName;
	private TextView tvCharpterCount;
	private TextView tvCharpterTitle;

	private MyGridView myGridView;

	private Context mContext;
	private CharpterData mcharpter;
	private ArrayList<SectionData> sectionDataArrayList;
	private String value;
	
	/**
	 * There are three header states: UNCLICK_CLOSE is closed with the normal background,
	 * CLICK_OPEN shows the grid, and CLICK_CLOSE hides the grid but keeps the pressed background.
	 */
	private static final int UNCLICK_CLOSE = 0;
	private static final int CLICK_OPEN = 1;
	private static final int CLICK_CLOSE = 2;
	// 控制布局开关状态
	private int clickflag = 0;
	
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

	public CharpterLinearLayout(final Context context, CharpterData charpterData) {
		super(context);
		mContext = context;
		mcharpter = charpterData;
		value = charpterData.getValue();
		
		Log.i("CharLLayout>>>>","value="+charpterData.getValue());
		
		sectionDataArrayList = charpterData.getSectionDataList();
		View myView = LayoutInflater.from(context).inflate(
				R.layout.list_charpter_item,null);
		
		mllCharpterName = (LinearLayout) myView.findViewById(R.id.llCharpterName);
		tvCharpterTitle = (TextView) myView.findViewById(R.id.tvCharpterTitle);
		tvCharpterCount = (TextView) myView.findViewById(R.id.tvCharpterCount);
		
		String[] smallTitle = charpterData.getTitle().split("[ ]");
		//赋值标题
		int flag = charpterData.getTitle().indexOf(" ");
		int end = charpterData.getTitle().length();
		
		// When Const.whichCome is "01", the count view is hidden and the whole title is shown.
		// Otherwise the title is split at its first space, so "Ch1 Numbers" gives the count "Ch1"
		// and the title " Numbers" with the space kept. A title with no space, or one that starts
		// with a space, stays whole.
		if(Const.whichCome.equals("01"))
		{
			tvCharpterCount.setVisibility(View.GONE);
			tvCharpterTitle.setText(charpterData.getTitle());
		}
		else
		{

			if (flag <= 0)
				tvCharpterTitle.setText(charpterData.getTitle());
			else
			{
				tvCharpterCount.setText(charpterData.getTitle().substring(0,flag));
				tvCharpterTitle.setText(charpterData.getTitle().substring(flag,end));
			}
		}
		
		myGridView = (MyGridView) myView.findViewById(R.id.gridSection);
		MyGridAdapter myGridAdapter = new MyGridAdapter(mContext,
				sectionDataArrayList);
		myGridView.setAdapter(myGridAdapter);

		addView(myView);
	}
	
	public void checkClick()
	{
		//判断点击事件
		switch(clickflag)
		{
		case UNCLICK_CLOSE:
			myGridView.setVisibility(View.GONE);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_normal);
			break;
		case CLICK_OPEN:
			myGridView.setVisibility(View.VISIBLE);
			// The adapter is rebuilt on each opening, so the grid re-reads sectionDataArrayList.
			MyGridAdapter myGridAdapter = new MyGridAdapter(mContext,
					sectionDataArrayList);
			myGridView.setAdapter(myGridAdapter);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
			break;
		case CLICK_CLOSE:
			myGridView.setVisibility(View.GONE);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_press);	
			break;
		}
	}
	public void toggle()		
	{
		// Transitions are 0→1, 1→2 and 2→1, so after the first open the header alternates between
		// open and pressed-closed; only setClickflag returns it to UNCLICK_CLOSE.
		switch(clickflag){
		case UNCLICK_CLOSE:
			clickflag = CLICK_OPEN;
			break;
		case CLICK_OPEN:
			clickflag = CLICK_CLOSE;
			break;
		case CLICK_CLOSE:
			clickflag = CLICK_OPEN;
			break;
		}
		checkClick();
	}

	public void setClickflag(int clickflag)
	{
		this.clickflag = clickflag;
		checkClick();
	}
	
	public void setCharpterLinearLayoutArrayList(ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList)
	{
		this.charpterLinearLayoutArrayList = charpterLinearLayoutArrayList;
	}
	
	public void setOtherFalse()
	{
		for(int i=0;i<charpterLinearLayoutArrayList.size();i++)
		{
			// != compares references, so an entry is skipped only when its value is the same
			// String object as this one's.
			if(charpterLinearLayoutArrayList.get(i).value != value)
			{
				charpterLinearLayoutArrayList.get(i).setClickflag(UNCLICK_CLOSE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{

			case R.id.llCharpterName:
				setOtherFalse();
				toggle();
				
				break;
			default:
				break;
			
		}

		
	}
	
	public MyGridView getMyGridView()
	{
		return myGridView;
	}
	public ArrayList<SectionData> getSectionDataArrayList()
	{
		return sectionDataArrayList;
	}
	
	public LinearLayout getMllCharpterName() {
		return mllCharpterName;
	}


}
