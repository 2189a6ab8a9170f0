/*
 * Judge-style view for one sub-question, built from an EnglishSub through SingleParent's
 * sub-question constructor with the singlewrapjudge layout. After a pick it colors the chosen and
 * correct options, has no submit button, and fills only the exercise id, taken from the
 * sub-question's id.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;

public class SingleWrapJudge extends SingleParent {
	public SingleWrapJudge(Context context, EnglishSub englishSub) {
		super(context, englishSub);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.singlewrapjudge, null);
		return view;
	}

	@Override
	public void changeXuanxiangBackground() {
		// When no view carries a tag, findViewWithTag returns null and the call on it throws; the
		// catch then leaves the remaining backgrounds unchanged. For example, a true_answer that
		// matches no option tag still leaves the wrong choice marked.
		try {
			// 选择的答案正确
			if (choose_answer.equals(true_answer)) {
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
		} catch (Exception e) {
		}
	}

	@Override
	public void changeMengXuanxiangBackground() {
		try {
			findViewWithTag(choose_answer).setBackgroundResource(
					R.drawable.xuanxiang_select_wrong);
			findViewWithTag(true_answer).setBackgroundResource(
					R.drawable.xuanxiang_normal_right);
		} catch (Exception e) {

		}

	}

	@Override
	public void setSubmitButton() {
	}
	@Override
	protected void myKids() {
	}
	@Override
	protected void myExerciseId() {
		englishAnswer.setExerciseId(englishsub.getId());
	}
}
