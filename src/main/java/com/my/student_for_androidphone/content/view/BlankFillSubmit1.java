package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;

/**
 * Blank-fill view on BlankParent1 that uses the blankfillsubmit1 layout. The answer's exercise id
 * comes from kdto, else from the EnglishSub's id; a view built from KnowledgeDtos has none.
 */
public class BlankFillSubmit1 extends BlankParent1{

	public BlankFillSubmit1(Context mContext, KnowledgeDto kdto) {
		super(mContext, kdto);
	}
	
	public BlankFillSubmit1(Context mContext, EnglishSub englishsub) {
		super(mContext, englishsub);
	}
	
	public BlankFillSubmit1(Context mContext, KnowledgeDtos kdtos) {
		super(mContext, kdtos);
	}

	@Override
	protected View getView(){
		return LayoutInflater.from(mContext).inflate(R.layout.blankfillsubmit1, null);
	}
	
	@Override
	protected void myExerciseId(){
		englishAnswer.setExerciseId(kdto != null ? kdto.getExerciseId() : id);
	}
}
