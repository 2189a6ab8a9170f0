/*
 * Supplies the submit-style layout and feedback backgrounds for SingleParent's single-question and
 * question-group constructors. getView runs inside the parent constructor and caches the submit
 * button, which setSubmitButton then tags with the shared EnglishAnswer during construction and
 * after every click; exercise and knowledge ids come from the single-question data.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;

public class SingleFillJudgeSubmit extends SingleParent{

	/**
	 * Has no initializer, so the value getView assigns during the parent constructor survives; an
	 * initializer would run afterward and reset it to null.
	 */
	private Button btnSubmit;
	public SingleFillJudgeSubmit(Context context, KnowledgeDto kdto) {
		super(context, kdto);
	}
	public SingleFillJudgeSubmit(Context context, KnowledgeDtos kdto) {
		super(context, kdto);
	}

	@Override
	public View getView() {
		// 加载视图
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.singlefilljudgesubmit, null);
		btnSubmit = (Button) view.findViewById(R.id.btnConfirmAnswer);
		return view;
	}
	@Override
	public void changeXuanxiangBackground() {
		// 选择的答案正确
		if (choose_answer.equals(true_answer)) {
			// A right choice marks only the chosen option; a wrong one marks the choice wrong and
			// also marks the correct option.
			findViewWithTag(choose_answer).setBackgroundResource(
					R.drawable.xuanxiang_select_right);
		} else {
			// 改变用户选择答案的背景
			findViewWithTag(choose_answer).setBackgroundResource(
					R.drawable.xuanxiang_select_wrong);
			// 给出给用户正确答案
			findViewWithTag(true_answer).setBackgroundResource(
					R.drawable.xuanxiang_normal_right);
		}
	}

	@Override
	public void changeMengXuanxiangBackground() {
		findViewWithTag(choose_answer).setBackgroundResource(
				R.drawable.xuanxiang_select_wrong);
		findViewWithTag(true_answer).setBackgroundResource(
				R.drawable.xuanxiang_normal_right);
	}

	@Override
	public void setSubmitButton() {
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
