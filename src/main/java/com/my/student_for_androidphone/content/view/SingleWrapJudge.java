/*
 * Concrete SingleParent for the EnglishSub case: it inflates the singlewrapjudge layout, colours
 * the picked and correct options by their tags, and stamps the exercise id from the EnglishSub.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishSub;

public class SingleWrapJudge extends SingleParent {

	public SingleWrapJudge(Context context, EnglishSub englishsub) {
		super(context, englishsub);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.singlewrapjudge, null);
		return view;
	}

	@Override
	public void changeXuanxiangBackground() {
		// findViewWithTag returns null when no option carries the tag; the resulting exception is
		// caught and the backgrounds are left as they are.
		try {
			if (choose_answer.equals(true_answer)) {
				findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_right);
			} else {
				findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
				findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void changeMengXuanxiangBackground() {
		try {
			findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
			findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
		} catch (Exception e) {
		}
	}

	@Override
	protected void myKids() {
	}

	@Override
	protected void myExerciseId() {
		// Runs inside the SingleParent constructor, after englishsub has been assigned there.
		englishAnswer.setExerciseId(englishsub.getId());
	}

	@Override
	public void setSubmitButton() {
	}

}
