/*
 * A concrete BlankParent1 for an EnglishSub: it inflates the blankwrap layout as the question view
 * and tags the answer with that sub-question's id.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishSub;

public class BlankWrap extends BlankParent1 {

	public BlankWrap(Context context, EnglishSub englishsub) {
		super(context, englishsub);
	}

	@Override
	protected View getView() {
		View myView = LayoutInflater.from(mContext).inflate(R.layout.blankwrap, null);
		return myView;
	}

	@Override
	protected void myExerciseId() {
		// englishsub is already set by the superclass constructor before this runs.
		englishAnswer.setExerciseId(englishsub.getId());
	}
}
