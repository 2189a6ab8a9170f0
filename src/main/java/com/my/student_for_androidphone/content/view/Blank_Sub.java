/*
 * Builds a standalone blank-filling view for one EnglishSub entirely in its constructor. It
 * inflates blank_sub, adds one single-line EditText per expected blank to llEdit, and loads the
 * question page into the WebView. getEnglishAnswer compares each blank's trimmed text with
 * BlankTrueAnswerList by position and records only right or wrong on the EnglishAnswer, not the
 * typed text or a completion flag.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.nfc.Tag;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Blank_Sub extends LinearLayout implements View.OnClickListener {
	private List<String> BlankTrueAnswerList;
	private Context mContext;
	private WebView wbSubQuestion;
	private EnglishSub englishsub;
	private Button btnMeng;
	private Button btnNext;
	private LinearLayout llEdit;
	private List<EditText> editTextList;
	private EnglishAnswer englishAnswer;
	private Tag subanswer;
	private String edit_answer = "";
	private List<String> edit_answerlist = new ArrayList<String>();
	private int answer_num;
	private String true_answer;
	private String html;
	private String id;

	public Blank_Sub(Context context, EnglishSub englishSub) {
		super(context);
		mContext = context;
		this.englishsub = englishSub;

		// Throws NumberFormatException if the count is not an integer.
		answer_num = Integer.parseInt(englishsub.getAnswer_num());
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();
		BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
		View myView = LayoutInflater.from(context).inflate(R.layout.blank_sub, null);
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));

		llEdit = (LinearLayout) myView.findViewById(R.id.llEdit);
		editTextList = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();

		// Index i of editTextList and edit_answerlist matches index i of BlankTrueAnswerList.
		for (int i = 0; i < answer_num; i++) {
			final EditText editText = new EditText(mContext);
			editText.setSingleLine(true);
			editText.setPadding(3, 3, 3, 3);
			editText.setBackgroundResource(R.drawable.blankbackground);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p.setMargins(3, 3, 3, 3);
			editTextList.add(editText);
			String edit = "";
			edit_answerlist.add(edit);
			llEdit.addView(editText, p);
		}
		setAnswer();
		wbSubQuestion.loadUrl(html);

		addView(myView);
	}

	/**
	 * The answer starts out right and carries the sub-question id; getEnglishAnswer can only
	 * change the result to wrong.
	 */
	private void setAnswer() {
		// 初始化答案
		englishAnswer.setResult(Const.RESULT_RIGHT);
		englishAnswer.setExerciseId(englishsub.getId());
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Stops at the first blank whose trimmed text differs from its expected answer, which is
	 * compared untrimmed; BlankTrueAnswerList needs at least answer_num entries. For example,
	 * expected ["cat", "dog"] with input " cat " and "dg" marks the answer wrong at index 1.
	 */
	public EnglishAnswer getEnglishAnswer() {
		for (int i = 0; i < answer_num; i++) {
			edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
			if (!(edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i)))) {
				englishAnswer.setResult(Const.RESULT_WRONG);
				break;
			}
		}
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishanswer) {
		this.englishAnswer = englishanswer;
	}
}
