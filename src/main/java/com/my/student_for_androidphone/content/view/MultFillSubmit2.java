/*
 * A MultParent variant that inflates multfillsubmit, keeps the confirm button found there, and
 * grades clicks itself. An option click stores the view's tag as choose_answer; a click on btnMeng
 * runs onMeng and disables that button. Either way, setResult then writes the grade into
 * englishAnswer. getEnglishAnswer disables the confirm button, so getView must have run first.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.util.Const;

/**
 * MultParent variant that keeps its own confirm button; its answer is MultParent's, which the
 * submit grades.
 */
public class MultFillSubmit2 extends MultParent implements View.OnClickListener {

	/**
	 * Assigned only in getView.
	 */
	protected Button btnConfirmAnswer;

	public MultFillSubmit2(Context context,KnowledgeDto kdto) {
		super(context,kdto);

		// Replaces the inherited record with a new one that starts as wrong and carries kdto's
		// exercise id and knowledge ids. The KnowledgeDtos constructor does not do this.
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
	}
	public MultFillSubmit2(Context context,KnowledgeDtos kdto) {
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
		View view=inflater.inflate(R.layout.multfillsubmit, null);
		btnConfirmAnswer = (Button) view.findViewById(R.id.btnConfirmAnswer);
		return view;
	
	}


	@Override
	public void changeMengXuanxiangBackground() {
		this.findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
		((CheckBox)this.findViewWithTag(choose_answer)).setChecked(true);

	}

	@Override
	public void setSubmitButton() {
		
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnMeng) {
			onMeng();
			// 只能用一次
			btnMeng.setClickable(false);

		}else{
			// Any view other than btnMeng gives its tag as the choice; a view without a tag
			// throws.
			choose_answer = v.getTag().toString();

		}
			// Grading runs after both branches, so the record matches choose_answer as it stands
			// after the click.
			setResult();		
	}
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdto.getKnowledge_id());
	}
	private void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdtos.getLianGongFangInfos().get(0).getKnowledge_id());

	}

	/**
	 * Compares exactly. For example, with true_answer "B", the tag "B" is graded right and "C" is
	 * graded wrong.
	 */
	private void setResult() {
		if (choose_answer.equals(true_answer)) {
			englishAnswer.setResult(Const.RESULT_RIGHT);

		} else {
			englishAnswer.setResult(Const.RESULT_WRONG);

		}
		englishAnswer.setAnswer(choose_answer);
	}

	/**
	 * Each read disables the confirm button, so reading the answer stops any further confirming.
	 */
	public EnglishAnswer getEnglishAnswer() {
		btnConfirmAnswer.setEnabled(false);
		return englishAnswer;
	}

	/**
	 * Later clicks grade into the record given here.
	 */
	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}

}
