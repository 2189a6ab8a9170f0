/*
 * A MultParent variant like MultFillSubmit, but it inflates multfillsubmit2; its three hooks are
 * empty, and grading and wiring come from MultParent.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;

public class MultFillSubmit_ForYanWuChang extends MultParent implements View.OnClickListener {

	public MultFillSubmit_ForYanWuChang(Context context,KnowledgeDto kdto) {
		super(context,kdto);

	}
	public MultFillSubmit_ForYanWuChang(Context context,KnowledgeDtos kdto) {
		super(context,kdto);
		
	}

	@Override
	protected void myKids() {
	
	}

	@Override
	protected void myExerciseId() {
		
	}
	

	@Override
	public View getView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view=inflater.inflate(R.layout.multfillsubmit2, null);
		return view;
	
	}

	/**
	 * Marks the option tagged with choose_answer as selected and checks it; an option that is not
	 * a CheckBox makes the cast throw.
	 */
	@Override
	public void changeMengXuanxiangBackground() {
		this.findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
		((CheckBox)this.findViewWithTag(choose_answer)).setChecked(true);

	}

	@Override
	public void setSubmitButton() {
	}

}
