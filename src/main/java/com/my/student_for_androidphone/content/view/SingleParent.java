/*
 * Base view for a single-choice question. Each constructor reads the option count, the correct
 * answer and the page from its data object. It inflates the subclass layout through getView, wires
 * the A–D check boxes and the Meng button to onClick, hides options beyond the count and loads the
 * question page. The abstract hooks run during construction, so a subclass must not rely on its
 * own fields in getView, myExerciseId or myKids. A click fixes choose_answer, recolours the
 * options through the subclass, locks the options and writes right or wrong into englishAnswer,
 * which the caller reads back with getEnglishAnswer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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

public abstract class SingleParent extends LinearLayout implements View.OnClickListener {
	/**
	 * Empty until a click, so an unanswered view compares the empty choice with true_answer.
	 */
	protected String choose_answer = "";
	/** 真正的答案（对应选项的TAG值）*/
	protected String true_answer;
	protected Context mContext;
	/** 选项个数*/
	protected String answer_num;
	protected WebView wbContent;
	protected WebView wbSubQuestion;
	protected Button btnConfirmAnswer;
	protected List<CheckBox> checkBoxList;
	protected EnglishAnswer englishAnswer;
	/** 猛击按钮*/
	protected Button btnMeng;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	/** 题目的HTML页面*/
	protected String html;
	protected EnglishSub englishsub;
	protected String id;
	/** 题型，为"4"时正确答案取自填空答案列表*/
	protected String question_type;
	/** 本题的全部选项，构造时从 Const.CURRENT_ALL_XUANXIANG 取得*/
	private String[] allXuanxiang;

	public SingleParent(Context context, EnglishSub englishsub)
	{
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		answer_num = englishsub.getAnswer_num();
		question_type = englishsub.getQuestion_type();
		Log.i("answer_num", answer_num + "");
		// Type "4" takes the first entry of the blank answer list, so that list must have at least
		// one entry or get(0) throws.
		if (question_type.equals("4")) {
			true_answer = englishsub.getBlankTrueAnswerList().get(0);
		} else {
			true_answer = englishsub.getAnswer();
		}
		html = englishsub.getHtml();
		id = englishsub.getId();
		Log.i("true_answer", true_answer + "");

		// getView is a subclass hook that runs before the subclass's own field initialisers, which
		// is why mContext and englishsub are assigned above this call.
		View myView = getView();
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbSubQuestion.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbSubQuestion.getSettings().setUseWideViewPort(true);
		// Always holds A, B and C, and holds D only when four options show;
		// setALLCheckBoxUnchecked locks exactly the boxes in this list.
		checkBoxList = new ArrayList<CheckBox>();
		englishAnswer = new EnglishAnswer();
		// setDefaultAnswer calls myExerciseId and myKids, so englishAnswer must exist before it.
		setDefaultAnswer();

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

		// "1" is a true/false question: A and B get the tags T and F, so a click yields "T" or "F"
		// to compare with true_answer. Any value other than "1", "2" or "3" gives four options,
		// and a null count throws here.
		if (answer_num.equals("1")) {
			btnA.setText("T");
			btnA.setTag("T");
			btnB.setText("F");
			btnB.setTag("F");
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			// CURRENT_ALL_XUANXIANG is static and every constructor overwrites it, so each view
			// keeps its own copy of the options for onMeng.
			Const.CURRENT_ALL_XUANXIANG = Const.TFXUANXIANG;
		} else if (answer_num.equals("2")) {
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		allXuanxiang = Const.CURRENT_ALL_XUANXIANG;
		wbSubQuestion.loadUrl(html);
		addView(myView);
	}

	/**
	 * Same wiring for a KnowledgeDto, but the page goes to wbContent and the confirm button is
	 * looked up; "1" has no true/false case here and falls through to four options.
	 */
	public SingleParent(Context context, KnowledgeDto kdto)
	{
		super(context);
		mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();
		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);
		checkBoxList = new ArrayList<CheckBox>();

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

		setSubmitButton();
		if (answer_num.equals("2")) {
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		allXuanxiang = Const.CURRENT_ALL_XUANXIANG;
		addView(myView);
	}

	/**
	 * Takes the option count and the correct answer from the first EnglishSub and the page from
	 * the first LianGongFangInfo; both lists need at least one entry.
	 */
	public SingleParent(Context context, KnowledgeDtos kdto)
	{
		super(context);
		mContext = context;
		kdtos = kdto;
		answer_num = kdto.getEnglishSubList().get(0).getAnswer_num();
		true_answer = kdto.getEnglishSubList().get(0).getAnswer();
		html = kdto.getLianGongFangInfos().get(0).getTopic_html();
		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);
		checkBoxList = new ArrayList<CheckBox>();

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

		setSubmitButton();
		if (answer_num.equals("2")) {
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		allXuanxiang = Const.CURRENT_ALL_XUANXIANG;
		addView(myView);
	}

	protected abstract void myKids();

	protected abstract void myExerciseId();

	public abstract View getView();

	public abstract void changeXuanxiangBackground();

	/** 改变猛击的选项背景*/
	public abstract void changeMengXuanxiangBackground();

	public abstract void setSubmitButton();

	@Override
	public void onClick(View v) {
		// Meng puts a wrong option in place of the user's pick; both paths then recolour, lock and
		// record in the same way.
		if (v.getId() == R.id.btnMeng) {
			onMeng();
			btnMeng.setClickable(false);
		} else {
			choose_answer = v.getTag().toString();
		}
		Log.i("choose_answer", choose_answer + "");
		changeXuanxiangBackground();
		// After this, every box in checkBoxList and the Meng button ignore clicks, so a view takes
		// one answer.
		setALLCheckBoxUnchecked();

		setResult();
		setSubmitButton();
	}

	/**
	 * Picks the first option in this view's own array that differs from true_answer. Example: if
	 * the first entry equals true_answer and the second does not, the second is chosen. If every
	 * entry equals true_answer, choose_answer and the backgrounds stay as they were.
	 */
	public void onMeng() {
		for (int i = 0; i < allXuanxiang.length; i++) {
			if (!allXuanxiang[i].equals(true_answer)) {
				choose_answer = allXuanxiang[i];
				changeMengXuanxiangBackground();
				return;
			}
		}
	}

	public void setALLCheckBoxUnchecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setClickable(false);
		}
		btnMeng.setClickable(false);
	}

	/**
	 * Starting state is wrong, incomplete and an empty answer; the subclass hooks then add their
	 * ids.
	 */
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setComplete(false);
		myExerciseId();
		englishAnswer.setAnswer("");
		myKids();
	}

	/**
	 * btnConfirmAnswer is only looked up by the KnowledgeDto and KnowledgeDtos constructors, so
	 * for an EnglishSub view it stays null and this does nothing.
	 */
	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnConfirmAnswer != null) {
			btnConfirmAnswer.setBackgroundResource(resID);
		}
	}

	private void setResult() {
		// Exact, case-sensitive match against the tag; marking complete lets callers tell an
		// answered view from the default.
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
		englishAnswer.setComplete(true);
	}

	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}
}
