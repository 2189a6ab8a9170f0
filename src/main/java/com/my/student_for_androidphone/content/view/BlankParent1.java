/*
 * Builds the same blank-filling question view as BlankParent but grades differently: the starting
 * result is wrong rather than right, the check walks BlankTrueAnswerList by its own size, and
 * expected answers are compared as stored. A subclass supplies the layout through getView and the
 * exercise id through myExerciseId, and both run inside this constructor via initview. Blanks get
 * a wrap-content width and no length cap.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.nfc.Tag;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as BlankParent; getEnglishAnswer likewise recomputes right or wrong on every call. For the
 * KnowledgeDto and KnowledgeDtos constructors, the expected answers come from the first
 * EnglishSub.
 */
public abstract class BlankParent1 extends LinearLayout {
	protected List<String> BlankTrueAnswerList;
	protected Context mContext;
	protected WebView wbSubQuestion;
	protected EnglishSub englishsub;
	protected KnowledgeDto kdto;
	protected KnowledgeDtos kdtos;
	protected Button btnConfirmBlank;
	protected Button btnMeng;
	protected Button btnNext;
	protected LinearLayout llEdit;
	protected List<EditText> editTextList;
	protected EnglishAnswer englishAnswer;
	protected Tag subanswer;
	protected String edit_answer = "";
	protected List<String> edit_answerlist = new ArrayList<String>();
	protected int answer_num;
	protected String true_answer;
	protected String html;
	protected String id;

	public BlankParent1(Context context, EnglishSub englishsub) {
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		answer_num = Integer.parseInt(englishsub.getAnswer_num());
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();
		BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
		initview();
	}

	public BlankParent1(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		// An empty or "null" count leaves no blanks to create.
		if (kdto.getAnswer_num().equals("") || kdto.getAnswer_num().equals("null")) {
			answer_num = 0;
		} else {
			answer_num = Integer.parseInt(kdto.getAnswer_num());
		}
		if (kdto.getAnswer() == null || kdto.getAnswer().equals("")) {
			true_answer = "";
		} else {
			true_answer = kdto.getAnswer();
		}
		if (kdto.getTopic_html() == null || kdto.getTopic_html().equals("")) {
			html = "";
		} else {
			html = kdto.getTopic_html();
		}
		// The KnowledgeDto must hold at least one EnglishSub; the expected answers of any later
		// subs are ignored.
		BlankTrueAnswerList = ((EnglishSub) kdto.getEnglishSubList().get(0)).getBlankTrueAnswerList();
		initview();
	}

	public BlankParent1(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext = context;
		this.kdtos = kdto;
		// Count, answer and page all come from the first LianGongFangInfo only.
		answer_num = Integer.parseInt(((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer_num());
		true_answer = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer();
		html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();
		BlankTrueAnswerList = ((EnglishSub) kdto.getEnglishSubList().get(0)).getBlankTrueAnswerList();
		initview();
	}

	// 初始化控件
	public void initview() {
		// Called while the superclass constructor runs, so overrides of getView and myExerciseId
		// see only the state set by this class's constructors.
		View myview = getView();
		wbSubQuestion = (WebView) myview.findViewById(R.id.wbSubQuestion);

		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));

		wbSubQuestion.loadUrl(html);
		btnConfirmBlank = (Button) myview.findViewById(R.id.btnConfirmBlank);
		llEdit = (LinearLayout) myview.findViewById(R.id.llEdit);
		editTextList = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();

		// Blanks are added to llEdit in order, so index i of editTextList matches index i of the
		// expected-answer list.
		for (int i = 0; i < answer_num; i++) {
			final EditText editText = new EditText(mContext);

			editText.setSingleLine(true);

			editText.setPadding(10, 3, 3, 3);
			editText.setSingleLine();
			editText.setBackgroundResource(R.drawable.blankbackground);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p.setMargins(10, 3, 3, 3);
			editTextList.add(editText);
			String edit = "";
			edit_answerlist.add(edit);
			llEdit.addView(editText, p);
		}
		setAnswer();
		addView(myview);
	}

	private void setAnswer() {
		// 初始化答案
		englishAnswer.setResult(Const.RESULT_WRONG);
		myExerciseId();

		englishAnswer.setAnswer("");
		englishAnswer.setComplete(false);
	}

	protected abstract View getView();

	protected abstract void myExerciseId();

	/** 设置确认答案按钮的背景色 **/
	public void setbtnConfirmBlankBackground(int resID) {
		if (btnConfirmBlank != null) {
			btnConfirmBlank.setBackgroundResource(resID);
		}
	}

	/**
	 * Recomputes the answer on each call. Non-empty trimmed blanks are comma-joined ("x", "", "y"
	 * gives "x,y" once the trailing comma is cut), and the result is right only if each blank's
	 * trimmed text equals its expected answer exactly.
	 */
	public EnglishAnswer getEnglishAnswer() {
		edit_answer = "";
		for (int i = 0; i < answer_num; i++) {
			if (!editTextList.get(i).getText().toString().trim().equals("")) {
				edit_answer = edit_answer + editTextList.get(i).getText().toString().trim() + ",";
			}
		}
		Boolean isRight = true;

		// The loop is bounded by the expected-answer count rather than answer_num, so editTextList
		// and edit_answerlist need at least that many entries; an empty expected list leaves the
		// result right.
		for (int i = 0; i < BlankTrueAnswerList.size(); i++) {

			edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
			// Expected answers are compared as stored, without trimming, while the typed text is
			// trimmed.
			if (!(edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i)))) {
				isRight = false;
				break;
			}
		}

		if (!isRight) {
			englishAnswer.setResult(Const.RESULT_WRONG);
		} else {
			englishAnswer.setResult(Const.RESULT_RIGHT);
		}
		// When every blank is empty, the answer text is cleared and the complete flag is left as
		// it was.
		if (edit_answer.equals("")) {
			englishAnswer.setAnswer("");
		} else {

			edit_answer = edit_answer.substring(0, (edit_answer.length() - 1));
			englishAnswer.setAnswer(edit_answer);
			englishAnswer.setComplete(true);
		}
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishanswer) {
		this.englishAnswer = englishanswer;
	}

}
