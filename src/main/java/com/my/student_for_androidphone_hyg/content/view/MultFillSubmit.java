/*
 * Multiple-choice fill-and-submit variant of MultParent that supplies the multfillsubmit layout
 * and leaves the myKids, myExerciseId and setSubmitButton hooks empty.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;

/**@dese 多选填空题&待批题
 * 
 * */
public class MultFillSubmit extends MultParent implements View.OnClickListener {

	public MultFillSubmit(Context context, KnowledgeDto kdto) {
		super(context, kdto);
	}

	public MultFillSubmit(Context context, KnowledgeDtos kdto) {
		super(context, kdto);
	}

	@Override
	protected void myKids() {
	}

	@Override
	protected void myExerciseId() {
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.multfillsubmit, null);
		return view;
	}
	
	@Override
	public void changeMengXuanxiangBackground(){
		// Looks up the view tagged with the current choose_answer, marks it selected and checks
		// it. A matching view must exist and be a CheckBox, or this call throws.
		findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
		((CheckBox)findViewWithTag(choose_answer)).setChecked(true);
	}
	
	@Override
	public void setSubmitButton(){
	}
	
}
