/*
 * Extends SingleParent with a question view that has a confirm button. getView inflates the
 * singlefilljudgesubmit layout and keeps its button. After judging, the option backgrounds show
 * the chosen option as right or wrong and mark the correct one. setSubmitButton puts the current
 * EnglishAnswer on the button's tag, and the exercise and knowledge ids are filled from kdto.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;

public class	SingleFillJudgeSubmit	extends	SingleParent{
	private	Button	btnSubmit;
	
	public		SingleFillJudgeSubmit(Context context,KnowledgeDto kdto){
		super(context,kdto);
	}
	public		SingleFillJudgeSubmit(Context context,KnowledgeDtos kdtos){
		super(context,kdtos);
	}
	@Override
	public View getView() {
		View myView	=	null;
		myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefilljudgesubmit, null);
		btnSubmit	=	(Button)myView.findViewById(R.id.btnConfirmAnswer);
		return myView;
	}
	
	@Override
    public void changeXuanxiangBackground(){
		if(choose_answer.equals(true_answer)){
			View	view	=	findViewWithTag(choose_answer);
			view.setBackgroundResource(R.drawable.xuanxiang_select_right);
		}else{
			View	view1	=	findViewWithTag(choose_answer);
			view1.setBackgroundResource(R.drawable.xuanxiang_select_wrong);
			
			View	view2	=	findViewWithTag(true_answer);
			view2.setBackgroundResource(R.drawable.xuanxiang_normal_right);
		}
	}
	
	@Override
    public void changeMengXuanxiangBackground(){
		View	view1	=	findViewWithTag(choose_answer);
		view1.setBackgroundResource(R.drawable.xuanxiang_select_wrong);
		
		View	view2	=	findViewWithTag(true_answer);
		view2.setBackgroundResource(R.drawable.xuanxiang_normal_right);
	}

	@Override
	public	void	setSubmitButton(){
		btnSubmit.setTag(englishAnswer);
	}
	
	@Override
	protected void myExerciseId() {
		englishAnswer.setExerciseId(kdto.getExerciseId());
	}
	@Override
	protected void myKids() {
		englishAnswer.setKids(kdto.getKnowledge_id());
	}
}
