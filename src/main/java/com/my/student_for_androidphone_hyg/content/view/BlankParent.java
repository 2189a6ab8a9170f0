/*
 * Base view for fill-in-the-blank questions: each constructor reads the blank count, correct
 * answers and question page from its source, then initview builds the screen from the layout the
 * subclass returns. initview loads the page into a WebView, adds one EditText per blank and resets
 * englishAnswer through setAnswer, which calls the subclass hook myExerciseId. getEnglishAnswer
 * later reads the boxes, grades them against BlankTrueAnswerList and returns the same
 * englishAnswer object. Both abstract methods run inside the superclass constructor, before any
 * subclass field initializers.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.nfc.Tag;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题的公共父类，负责初始化做题界面，由子类实现特殊功能
 */
public abstract class BlankParent extends LinearLayout {

	protected Context mContext;
	protected WebView wbSubQuestion;
	protected LinearLayout llEdit;
	protected Button btnConfirmBlank;
	protected Button btnNext;
	protected Button btnMeng;
	protected String edit_answer = "";
	protected int answer_num;
	protected List<EditText> editTextList;
	protected List<String> edit_answerlist = new ArrayList<String>();
	protected EnglishSub englishsub;
	protected String true_answer;
	protected List<String> BlankTrueAnswerList;
	protected EnglishAnswer englishAnswer;
	protected KnowledgeDto kdto;
	protected String html;
	protected Tag subanswer;
	protected String id;
	protected KnowledgeDtos kdtos;

	// 构造函数
	public BlankParent(Context context, EnglishSub englishsub) {
		super(context);
		this.mContext = context;
		this.englishsub = englishsub;
		// Integer.parseInt throws NumberFormatException on an empty or non-numeric count.
		this.answer_num = Integer.parseInt(englishsub.getAnswer_num());
		this.true_answer = englishsub.getAnswer();
		this.html = englishsub.getHtml();
		this.id = englishsub.getId();
		this.BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
		initview();
	}

	// 构造函数
	public BlankParent(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;
		// An empty count or the text "null" means no blanks, so no edit boxes are built.
		if (kdto.getAnswer_num().equals("")
				|| kdto.getAnswer_num().equals("null")) {
			this.answer_num = 0;
		} else {
			this.answer_num = Integer.parseInt(kdto.getAnswer_num());
		}
		if (kdto.getAnswer() == null || kdto.getAnswer().equals("")) {
			this.true_answer = "";
		} else {
			this.true_answer = kdto.getAnswer();
		}
		if (kdto.getTopic_html() == null || kdto.getTopic_html().equals("")) {
			this.html = "";
		} else {
			this.html = kdto.getTopic_html();
		}
		this.BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
		initview();
	}

	// 构造函数
	public BlankParent(Context context, KnowledgeDtos kdto) {
		// answer_num stays 0 here, so initview adds no edit boxes and getEnglishAnswer grades
		// nothing, leaving the result right.
		super(context);
		this.mContext = context;
		this.kdtos = kdto;
		html = kdto.getHtml();
		this.BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
		initview();
	}

	/*****************************************************************
	 * 初始化要显示的内容
	 ****************************************************************/
	public void initview() {
		View myView = getView();
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbSubQuestion.getSettings().setBuiltInZoomControls(true);
		wbSubQuestion.getSettings().setSupportZoom(true);
		wbSubQuestion.loadUrl(html);
		final MyProgressDialog progressDialog = MyProgressDialog
				.createDialog(mContext);

		// Replaces the TestWebViewClient set above; the dialog shows while a page loads and closes
		// when it finishes.
		wbSubQuestion.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
		btnConfirmBlank = (Button) myView.findViewById(R.id.btnConfirmBlank);
		/**
		 * 动态添加填空个数
		 */
		llEdit = (LinearLayout) myView.findViewById(R.id.llEdit);
		editTextList = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();
		// One EditText per blank, capped at 100 characters and 500 px wide. The later
		// setSingleLine() call overrides setSingleLine(false), so each box is one line, and
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor.
		for (int i = 0; i < answer_num; i++) {
			EditText editText = new EditText(mContext);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					100) });
			editText.setSingleLine(false);
			editText.setPadding(10, 3, 3, 3);
			editText.setBackgroundResource(R.drawable.blankbackground);
			editText.setSingleLine();
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			LayoutParams layoutParams = new LayoutParams(500,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 3, 3, 3);
			editTextList.add(editText);
			String edit = "";
			// A matching empty slot in edit_answerlist lets getEnglishAnswer overwrite it by
			// index.
			edit_answerlist.add(edit);
			llEdit.addView(editText, layoutParams);
		}
		setAnswer();
		addView(myView);
	}

	/**
	 * Starts the answer as right, empty and not complete; myExerciseId lets the subclass fill in
	 * the id.
	 */
	private void setAnswer() {
		englishAnswer.setResult(Const.RESULT_RIGHT);
		myExerciseId();
		englishAnswer.setAnswer("");
		englishAnswer.setComplete(false);
	}

	protected abstract View getView();

	protected abstract void myExerciseId();

	public void setbtnConfirmBlankBackground(int resID) {
		if (btnConfirmBlank != null) {
			btnConfirmBlank.setBackgroundResource(resID);
		}
	}

	/**
	 * 获得填空题的答案
	 */
	public EnglishAnswer getEnglishAnswer() {
		edit_answer = "";
		// Joins non-empty trimmed boxes with commas and skips empty ones, so boxes "a", "" and "c"
		// give "a,c" and blank positions are not kept.
		for (int i = 0; i < answer_num; i++) {
			if (!editTextList.get(i).getText().toString().trim().equals("")) {
				edit_answer = edit_answer
						+ editTextList.get(i).getText().toString().trim() + ",";
			}
		}
		englishAnswer.setResult(Const.RESULT_RIGHT);
		// Compares each trimmed box with its trimmed correct answer, case-sensitively, and marks
		// the answer wrong at the first mismatch; BlankTrueAnswerList must hold at least
		// answer_num entries.
		for (int i = 0; i < answer_num; i++) {
			edit_answerlist.set(i, editTextList.get(i).getText().toString()
					.trim());
			Log.i("bug", "edit_answerlist.get(i)=" + edit_answerlist.get(i));
			Log.i("bug", "BlankTrueAnswerList.get(i)=" + BlankTrueAnswerList.get(i));
			if (!edit_answerlist.get(i).equals(
					BlankTrueAnswerList.get(i).trim())) {
				englishAnswer.setResult(Const.RESULT_WRONG);
				break;
			}
		}
		// complete is set only when some box has text and is never cleared here, so emptying the
		// boxes later leaves it true.
		if (edit_answer.equals("")) {
			englishAnswer.setAnswer("");
		} else {
			edit_answer = edit_answer.substring(0, edit_answer.length() - 1);
			englishAnswer.setAnswer(edit_answer);
			englishAnswer.setComplete(true);
		}
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}

}
