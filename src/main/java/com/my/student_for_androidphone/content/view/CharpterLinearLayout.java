/*
 * Shows one chapter as a header row over a grid of its sections, and lets sibling chapters act
 * like an accordion. The constructor inflates list_charpter_item, splits the title into a count
 * part and a title part, and fills the grid through MyGridAdapter. clickflag holds one of three
 * states; toggle and setClickflag change it and then call checkClick, which applies it to the
 * grid's visibility and the header background. onClick first closes the siblings in the list
 * passed to setCharpterLinearLayoutArrayList and then toggles this chapter, so that list must be
 * set before a header click. The constructor registers no listener, so onClick runs only if a
 * caller sets this object as a listener.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;

public class CharpterLinearLayout extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Chapter key; setOtherFalse uses it to tell this chapter apart from its siblings.
	 */
	private String value;
	/**
	 * clickflag states: 0 is closed and never opened (normal header), 1 is open (pressed header),
	 * and 2 is closed after being opened (the header keeps its pressed background).
	 */
	private static final int CLICK_CLOSE = 2;
	private static final int CLICK_OPEN = 1;
	// 标识键值
	private static final int UNCLICK_CLOSE = 0;
	// 标识键值
	private int clickflag = 0;
	private Context mContext;
	private CharpterData mcharpter;
	private LinearLayout mllCharpterName;
	private TextView tvCharpterTitle;
	private TextView tvCharpterCount;
	private MyGridView myGridView;
	private ArrayList<SectionData> sectionDataArrayList;
	/**
	 * Sibling chapters; only setOtherFalse reads this list.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

	public CharpterLinearLayout(Context context, CharpterData charpter) {
		super(context);
		mContext = context;
		mcharpter = charpter;
		value = charpter.getValue();
		Log.i("CharLLayout>>>>", "value="+charpter.getValue());
		sectionDataArrayList = charpter.getSectionDataList();
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.list_charpter_item, null);
		mllCharpterName = (LinearLayout) myView
				.findViewById(R.id.llCharpterName);
		tvCharpterTitle = (TextView) myView.findViewById(R.id.tvCharpterTitle);
		tvCharpterCount = (TextView) myView.findViewById(R.id.tvCharpterCount);
		charpter.getTitle().split("[ ]");
		// Splits the title at the first space. For example, "Chapter1 Sets" gives index 8, so the
		// count shows "Chapter1" and the title shows " Sets", which keeps the leading space.
		int index = charpter.getTitle().indexOf(" ");
		int length = charpter.getTitle().length();
		// When whichCome is "01", the count view is hidden and the whole title is shown.
		if (Const.whichCome.equals("01")) {
			tvCharpterCount.setVisibility(View.GONE);
			tvCharpterTitle.setText(charpter.getTitle());
		}else{
			// index is -1 when there is no space and 0 when the title starts with a space; both
			// cases show the whole title and leave the count view with its layout text.
			if (index <= 0) {
				tvCharpterTitle.setText(charpter.getTitle());
			}else{
				tvCharpterCount.setText(charpter.getTitle().substring(0, index));
				tvCharpterTitle.setText(charpter.getTitle().substring(index, length));
			}
		}
		myGridView = (MyGridView) myView.findViewById(R.id.gridSection);
		MyGridAdapter myGridAdapter = new MyGridAdapter(mContext,
				sectionDataArrayList);
		myGridView.setAdapter(myGridAdapter);
		addView(myView);
	}

	/**
	 * Applies clickflag to the view. Opening builds a new adapter each time, so the grid re-reads
	 * sectionDataArrayList. A flag outside 0–2 changes nothing.
	 */
	public void checkClick() {
		switch (clickflag) {
		case UNCLICK_CLOSE:
			this.myGridView.setVisibility(View.GONE);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_normal);
			break;
		case CLICK_OPEN:
			this.myGridView.setVisibility(View.VISIBLE);
			MyGridAdapter myGridAdapter = new MyGridAdapter(mContext,
					sectionDataArrayList);
			myGridView.setAdapter(myGridAdapter);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
			break;
		case CLICK_CLOSE:
			this.myGridView.setVisibility(View.GONE);
			mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
			break;
		}
	}

	/**
	 * Moves 0 to 1, 1 to 2 and 2 to 1, so the first click opens the chapter. Any other value is
	 * left as it is, but checkClick still runs.
	 */
	public void toggle() {
		switch (clickflag) {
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

	/**
	 * Takes any int without checking it. setOtherFalse passes 0 here, which also resets the header
	 * to the normal background.
	 */
	public void setClickflag(int clickflag) {
		this.clickflag = clickflag;
		this.checkClick();
	}

	public void setCharpterLinearLayoutArrayList(
			ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList) {
		this.charpterLinearLayoutArrayList = charpterLinearLayoutArrayList;
	}

	/**
	 * Puts each sibling whose value is not the same reference as this one's (the comparison uses
	 * !=) back to state 0. The list must already be set. This chapter's own state is left for
	 * toggle.
	 */
	public void setOtherFalse() {
		for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
			if (charpterLinearLayoutArrayList.get(i).value != this.value) {
				charpterLinearLayoutArrayList.get(i).setClickflag(
						CharpterLinearLayout.UNCLICK_CLOSE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Siblings are closed before the toggle, so the toggle reads this chapter's own state.
		case R.id.llCharpterName:
			setOtherFalse();
			toggle();
			break;
		}
	}

	public MyGridView getMyGridView() {
		return myGridView;
	}

	public ArrayList<SectionData> getSectionDataArrayList() {
		return sectionDataArrayList;
	}

	/**
	 * Exposes the header row whose id onClick reacts to.
	 */
	public LinearLayout getMllCharpterName() {
		return mllCharpterName;
	}

}
