/*
 * Concrete fill-in-the-blank view: getView supplies R.layout.blankwrap for the base class to
 * populate, and myExerciseId copies the EnglishSub id into the answer, which works because the
 * base constructor stores englishsub before calling it.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;

/**@dese 填空题
 * 
 * */
public  class BlankWrap extends BlankParent1 {
	
	public BlankWrap(Context context, EnglishSub englishsub) {
		super(context, englishsub);
	}

	@Override
	protected View getView() {
		return LayoutInflater.from(mContext).inflate(R.layout.blankwrap, null);
	}
	@Override
	protected void myExerciseId() {
		englishAnswer.setExerciseId(englishsub.getId());
		
	}
}
