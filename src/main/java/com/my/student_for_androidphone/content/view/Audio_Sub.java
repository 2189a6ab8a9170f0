/*
 * Shows one multiple-choice sub-question: its HTML goes into a WebView, and the A to D checkboxes
 * each carry their option letter as a view tag. A click compares the chosen letter with the true
 * answer, colours the chosen and right options through findViewWithTag, locks the options and
 * records the result in englishAnswer. The number of options comes from answer_num and is also
 * written to the static Const.CURRENT_ALL_XUANXIANG, which onMeng reads, so whichever Audio_Sub
 * was built last decides the option list that every instance's onMeng walks.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.nfc.Tag;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Audio_Sub extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	private EnglishSub englishsub;
	private WebView wbSubQuestion;
	private List<CheckBox> checkBoxList;
	
	private EnglishAnswer englishAnswer;
	private Button btnMeng, btnNext;
	/**
	 * choose_answer holds the option letter picked so far; true_answer holds the correct letter
	 * that it is compared with.
	 */
	private String choose_answer = "", answer_num, true_answer,html, id;
	private Tag subanswer;

	public Audio_Sub(Context context, EnglishSub englishsub) {
		super(context);
		this.mContext = context;
		this.englishsub= englishsub;
		this.answer_num = englishsub.getAnswer_num();
		this.true_answer=englishsub.getAnswer();
		this.html=englishsub.getHtml();
		this.id=englishsub.getId();
		
		@SuppressWarnings("static-access")
		View myView = LayoutInflater.from(context).inflate(R.layout.audio_sub, null);
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		
		checkBoxList = new ArrayList<CheckBox>();
		englishAnswer = new EnglishAnswer();
		// Called before any click, so even an unanswered question already has an exercise id and a
		// result, computed from the initial choose_answer.
		setAnswer();
		
		CheckBox btnA = (CheckBox) myView.findViewById(R.id.btnA);
		btnA.setOnClickListener(this);
		checkBoxList.add(btnA);
		CheckBox btnB = (CheckBox) myView.findViewById(R.id.btnB);
		btnB.setOnClickListener(this);
		checkBoxList.add(btnB);
		CheckBox btnC = (CheckBox) myView.findViewById(R.id.btnC);
		btnC.setOnClickListener(this);
		checkBoxList.add(btnC);
		CheckBox btnD = (CheckBox) myView.findViewById(R.id.btnD);
		
		btnD.setOnClickListener(this);
		btnMeng=(Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);
		btnNext=(Button) myView.findViewById(R.id.btnConfirmAnswer);
		// three-option questions hide the fourth option
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			// This static is shared by every instance and is overwritten on each construction.
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		}else{
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			// btnD joins checkBoxList only when it is shown, so locking covers just the visible
			// options.
			checkBoxList.add(btnD);
		}
		wbSubQuestion.loadUrl( html);
		addView(myView);
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.btnMeng) {
			// onMeng sets choose_answer, so the shared marking below reuses that pick.
			onMeng();
			btnMeng.setClickable(false);
		}else {
			// Relies on each option checkbox's tag being its option letter; a view with no tag
			// would throw here.
			choose_answer = v.getTag().toString();
			}
		 // findViewWithTag searches this view's own subtree, so the tags must match the option
		 // views inside this sub-question.
		 if (choose_answer.equals(true_answer)) {
			findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_right);
		} else {
			findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
			findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
		}
			// Locks the options after one answer, then recomputes the stored result from the new
			// choice.
			setALLCheckBoxUnchecked();
			setAnswer();
	}
	
	// picks the first wrong option as the chosen answer and marks the right one
	public void onMeng() {
		// Walks the shared option list in order and takes the first letter that is not the true
		// answer; e.g. if the answer is "A", "B" is chosen.
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
				choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
				findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
				findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
				break;
			}
		}
	}
	
	public void setALLCheckBoxUnchecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			// Only disables clicks; the checked state of each box is left as it is.
			checkBoxList.get(i).setClickable(false);
		}
		btnMeng.setClickable(false);
	}

	private void setAnswer() {
		// Right only when the chosen letter equals the true answer; the exercise id is taken from
		// the sub-question each time.
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT: Const.RESULT_WRONG);
		englishAnswer.setExerciseId(englishsub.getId());
	}
	
	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}

	public void load() {
		wbSubQuestion.loadUrl(html);
		
	}

	public int seeHeight() {
		// Returns the WebView's current laid-out height, which is 0 before layout has run.
		return wbSubQuestion.getHeight();

	}
}
