/*
 * Standalone single-choice view for one EnglishSub. The constructor inflates single_sub, loads the
 * question page, wires options A–D and the Meng button, and shows D unless the option count is
 * "3". A click or Meng sets choose_answer, colours the chosen and correct options by tag, locks
 * the options, and rewrites the result and exercise id in englishAnswer, which the caller reads
 * with getEnglishAnswer.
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

public class Single_Sub extends LinearLayout implements View.OnClickListener {

	private String choose_answer = "";

	/** 真正的答案*/
	private String true_answer;
	private Context mContext;
	/** 选项个数*/
	private String answer_num;
	private WebView wbSubQuestion;
	private Button btnNext;
	private List<CheckBox> checkBoxList;
	private EnglishAnswer englishAnswer;
	/** 猛击按钮*/
	private Button btnMeng;
	private EnglishSub englishsub;
	private String html;
	private String id;
	private Tag subanswer;

	public Single_Sub(Context context, EnglishSub englishsub)
	{
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		answer_num = englishsub.getAnswer_num();
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();

		View myView = LayoutInflater.from(context).inflate(R.layout.single_sub, null);
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		checkBoxList = new ArrayList<CheckBox>();
		englishAnswer = new EnglishAnswer();
		// Runs before any click, so the first result compares the empty choice with true_answer.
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

		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);

		btnNext = (Button) myView.findViewById(R.id.btnConfirmAnswer);
		// Only "3" hides D; every other value, "2" included, gives four options and adds D to
		// checkBoxList.
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		wbSubQuestion.loadUrl(html);
		addView(myView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMeng) {
			onMeng();
			btnMeng.setClickable(false);
		} else {
			choose_answer = v.getTag().toString();
		}

		// There is no try here: if no option's tag equals choose_answer or true_answer,
		// findViewWithTag returns null and the call throws.
		if (choose_answer.equals(true_answer)) {
			findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_right);
		} else {
			findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
			findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
		}

		setALLCheckBoxUnchecked();
		setAnswer();
	}

	public void onMeng() {
		// Reads the shared static option array, which holds whatever the most recently constructed
		// view wrote into it; the first option that differs from true_answer becomes the choice.
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
				choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
				findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_select_wrong);
				findViewWithTag(true_answer).setBackgroundResource(R.drawable.xuanxiang_normal_right);
				return;
			}
		}
	}

	/**
	 * Turns off clicks rather than clearing checks, for every box in checkBoxList and for Meng.
	 */
	public void setALLCheckBoxUnchecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setClickable(false);
		}
		btnMeng.setClickable(false);
	}

	/**
	 * Sets only the result and the exercise id; the chosen text itself is not stored.
	 */
	private void setAnswer() {
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
		englishAnswer.setExerciseId(englishsub.getId());
	}

	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}
}
