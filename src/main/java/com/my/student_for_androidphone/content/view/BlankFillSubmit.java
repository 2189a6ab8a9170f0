package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;

/**
 * Blank-fill view on BlankParent that supplies its own layout and takes the exercise id from kdto;
 * a view built from KnowledgeDtos has no kdto and no exercise id.
 */
public class BlankFillSubmit extends BlankParent{

	public BlankFillSubmit(Context mContext, KnowledgeDto kdto) {
		super(mContext, kdto);
	}
	
	public BlankFillSubmit(Context mContext, KnowledgeDtos kdtos) {
		super(mContext, kdtos);
	}

	@Override
	protected View getView(){
		return LayoutInflater.from(mContext).inflate(R.layout.blankfillsubmit, null);
	}
	
	@Override
	protected void myExerciseId(){
		if (kdto != null) {
			englishAnswer.setExerciseId(kdto.getExerciseId());
		}
	}
}
