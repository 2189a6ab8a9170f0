/*
 * Builds a fill-in-the-blank question view: a subclass supplies the inflated layout through
 * getView. That layout's WebView loads the question page, and its llEdit container receives one
 * EditText per expected blank. The three constructors take the blank count, the answer, the page
 * address and the per-blank expected answers from an EnglishSub, a KnowledgeDto or the first
 * LianGongFangInfo of a KnowledgeDtos, and each then calls initview. Later, getEnglishAnswer reads
 * the blanks, grades them against BlankTrueAnswerList and fills the shared EnglishAnswer, which
 * setEnglishAnswer can replace.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.nfc.Tag;
import android.text.InputFilter;
import android.util.Log;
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

public abstract class BlankParent extends LinearLayout {
	/**
	 * Expected text for each blank, in the same order as editTextList; grading indexes it by blank
	 * position, so it needs at least answer_num entries.
	 */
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
	/**
	 * Holds the trimmed text of each blank from the last grading; initview seeds one empty string
	 * per blank so getEnglishAnswer can set entries by index.
	 */
	protected List<String> edit_answerlist = new ArrayList<String>();
	protected int answer_num;
	protected String true_answer;
	protected String html;
	protected String id;

	public BlankParent(Context context, EnglishSub englishsub) {
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		// Throws NumberFormatException if the count is not a plain integer; only this constructor
		// sets id.
		answer_num = Integer.parseInt(englishsub.getAnswer_num());
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();
		BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
		initview();
	}

	public BlankParent(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		// An empty or literal "null" count means no blanks, so initview adds no EditText and
		// grading checks nothing.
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
		BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
		initview();
	}

	public BlankParent(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext = context;
		this.kdtos = kdto;
		// Count, answer and page all come from the first LianGongFangInfo, so that list must not
		// be empty.
		answer_num = Integer.parseInt(((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer_num());
		true_answer = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer();
		html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();
		BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
		initview();
	}

	// 初始化控件
	public void initview() {
		// Runs from the constructor, before any subclass constructor body or field initializer, so
		// getView may rely only on mContext and the fields set above.
		View myview = getView();
		wbSubQuestion = (WebView) myview.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbSubQuestion.getSettings().setBuiltInZoomControls(true);
		wbSubQuestion.getSettings().setSupportZoom(true);
		// The html value is handed to loadUrl, so it is treated as an address to load.
		wbSubQuestion.loadUrl(html);
		btnConfirmBlank = (Button) myview.findViewById(R.id.btnConfirmBlank);
		llEdit = (LinearLayout) myview.findViewById(R.id.llEdit);
		editTextList = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();

		for (int i = 0; i < answer_num; i++) {
			final EditText editText = new EditText(mContext);
			// Caps each blank at 100 characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(100) };
			editText.setFilters(filters);
			editText.setSingleLine(false);

			editText.setPadding(10, 3, 3, 3);

			editText.setBackgroundResource(R.drawable.blankbackground);

			// This call overrides the setSingleLine(false) above, so every blank ends up
			// single-line.
			editText.setSingleLine();

			// Each blank gets a fixed 500-pixel width and a height that wraps its text.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(500, LayoutParams.WRAP_CONTENT);
			p.setMargins(10, 3, 3, 3);
			editTextList.add(editText);
			String edit = "";
			edit_answerlist.add(edit);
			llEdit.addView(editText, p);
		}
		// Must come after englishAnswer is created, since setAnswer writes to it and calls
		// myExerciseId.
		setAnswer();
		addView(myview);
	}

	private void setAnswer() {
		// 初始化答案
		englishAnswer.setResult(Const.RESULT_RIGHT);
		// Subclasses set the exercise id here; the answer then starts as right, empty and not
		// complete until getEnglishAnswer is called.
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
	 * Rebuilds the answer on every call. The result is reset to right, and the first blank whose
	 * trimmed text differs from its trimmed expected answer marks it wrong and stops the check.
	 * Non-empty blanks are joined with commas: blanks "a", "" and "c" give "a,c,", then "a,c" once
	 * the trailing comma is cut.
	 */
	public EnglishAnswer getEnglishAnswer() {
		edit_answer = "";
		englishAnswer.setResult(Const.RESULT_RIGHT);
		for (int i = 0; i < answer_num; i++) {
			if (!editTextList.get(i).getText().toString().trim().equals("")) {
				edit_answer = edit_answer + editTextList.get(i).getText().toString().trim() + ",";
			}
		}

		for (int i = 0; i < answer_num; i++) {

			edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
			Log.i("bug", "edit_answerlist.get(i)=" + edit_answerlist.get(i));
			Log.i("bug", "BlankTrueAnswerList.get(i)=" + BlankTrueAnswerList.get(i));
			// Only the expected answer is trimmed here, because the typed text was trimmed when
			// stored; the comparison is case-sensitive.
			if (!(edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i).trim()))) {
				englishAnswer.setResult(Const.RESULT_WRONG);
				break;
			}
		}

		// When every blank is empty, the answer is marked not complete.
		if (edit_answer.equals("")) {
			englishAnswer.setAnswer("");
			englishAnswer.setComplete(false);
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
