/*
 * Base view for a choice question shown in a WebView, with up to four option boxes and a button
 * that forces a wrong pick. The three constructors differ in where the question data comes from;
 * each calls the subclass hooks getView, myExerciseId and myKids, and the two question-level ones
 * also call setSubmitButton, so these hooks run before any subclass field initializer or
 * constructor body. The class listens to its own option and forced-pick buttons: onClick records
 * the choice, lets the subclass color options, locks input, writes the result into the shared
 * EnglishAnswer and lets the subclass update its submit button. The active option list lives in a
 * static field of Const shared by all instances.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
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

public abstract class SingleParent extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Holds A, B and C always and D only when four options are shown; setALLCheckBoxUnchecked
	 * locks just these.
	 */
	protected List<CheckBox> checkBoxList;
	protected Button btnMeng;
	protected WebView wbContent;
	/**
	 * wbSubQuestion is used only by the sub-question constructor and wbContent only by the other
	 * two, so each layout needs only the id its constructor looks up.
	 */
	protected WebView wbSubQuestion;
	protected String answer_num;
	protected String true_answer;
	protected String choose_answer = "";
	protected Context mContext;
	protected EnglishAnswer englishAnswer;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	protected EnglishSub englishsub;
	protected String html;
	protected String id;
	protected String question_type;
	/**
	 * Stays null for the sub-question constructor, hence the null check in
	 * setbtnConfirmAnswerBackground.
	 */
	protected Button btnConfirmAnswer;

	/**
	 * Builds the view for one sub-question; the subclass layout must provide wbSubQuestion, btnA
	 * to btnD and btnMeng.
	 */
	public SingleParent(Context context, EnglishSub englishSub) {
		super(context);
		mContext = context;
		this.englishsub = englishSub;
		// 配置对应元素
		answer_num = englishsub.getAnswer_num();
		question_type = englishSub.getQuestion_type();
		Log.i("answer_num", "" + answer_num);
		if (question_type.equals("4")) {
			// 题型4取第一个填空答案
			true_answer = englishsub.getBlankTrueAnswerList().get(0);
		} else {
			true_answer = englishsub.getAnswer();
		}
		html = englishsub.getHtml();
		id = englishsub.getId();
		Log.i("true_answer", "" + true_answer);
		// 加载视图
		View myView = getView();
		// 配置网页试图
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));

		WebSettings settings = wbSubQuestion.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);

		checkBoxList = new ArrayList<CheckBox>();

		englishAnswer = new EnglishAnswer();
		// Runs after englishAnswer is created, because it and the hooks it calls write into that
		// object.
		setDefaultAnswer();

		// 设置ABCD四个选项和猛击按钮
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

		// Count "1" turns A and B into a true/false pair by setting their text and tag to T and F,
		// so onClick records T or F; "2" and "3" hide the unused boxes, and any other value shows
		// all four.
		if (answer_num.equals("1")) {
			btnA.setText("T");
			btnA.setTag("T");
			btnB.setText("F");
			btnB.setTag("F");
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TFXUANXIANG;
		} else if (answer_num.equals("2")) {
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			// 只有4个选项的时候才有效果
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		wbSubQuestion.loadUrl(html);
		// 配置view
		this.addView(myView);
	}

	/**
	 * Single-question constructor; the layout must contain wbContent, btnA to btnD and btnMeng,
	 * while btnConfirmAnswer may be absent.
	 */
	public SingleParent(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		// 读取题目数据
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();

		// 配置xml
		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		// 配置网页试图
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);

		// 设置ABCD四个選項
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

		// 设置猛击按钮
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		// setSubmitButton, called next, runs before any click, so it sees the default answer.
		btnMeng.setOnClickListener(this);

		// 设置提交按钮
		setSubmitButton();
		// 判断问题是几个选项
		if (answer_num.equals("2")) {
			// Unlike the sub-question constructor, there is no true/false case here: "1" falls
			// through to four options.
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			// 只有4个选项的时候才有效果
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		// 设置view
		this.addView(myView);

	}

	/**
	 * Group constructor: it uses the group page and the first sub-question's option count and
	 * correct answer, and shows a progress dialog while the page loads.
	 */
	public SingleParent(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext = context;
		this.kdtos = kdto;
		html = kdto.getHtml();
		// 读取第一道小题的数据
		answer_num = kdtos.getEnglishSubList().get(0).getAnswer_num();
		true_answer = kdtos.getEnglishSubList().get(0).getAnswer();

		// 配置xml
		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		// 配置网页试图
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		
		
		final MyProgressDialog progressDialog = MyProgressDialog.createDialog(mContext);
		// A WebView holds one client at a time, so page start and finish events now reach this
		// client, which shows the dialog when loading starts and dismisses it when loading ends.
		wbContent.setWebViewClient(new WebViewClient() {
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

		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);

		// 设置ABCD四个選項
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

		// 设置猛击按钮
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);

		// 设置提交按钮
		setSubmitButton();
		// 判断问题是几个选项
		if (answer_num.equals("2")) {
			btnC.setVisibility(View.GONE);
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
		} else if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			// 只有4个选项的时候才有效果
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		// 设置view
		this.addView(myView);

	}

	/**
	 * 得到视图
	 */
	public abstract View getView();

	/**
	 * 改变選項背景
	 */
	public abstract void changeXuanxiangBackground();

	/**
	 * 改变猛击所选选项的背景
	 */
	public abstract void changeMengXuanxiangBackground();

	/**
	 * 设置提交按钮的一些属性
	 */
	public abstract void setSubmitButton();
	
	/**
	 * 设置答案的ExerciseId
	 */
	protected abstract void myExerciseId();
	
	/**
	 * 设置答案的Kids
	 */
	protected abstract void myKids();
	

	/**
	 * The order matters: changeXuanxiangBackground needs choose_answer set, and setSubmitButton
	 * runs last so it sees the result and completion flag that setResult writes.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMeng) {
			onMeng();
			btnMeng.setClickable(false);
		} else {
			choose_answer = v.getTag().toString();
		}
		Log.i("choose_answer", "" + choose_answer);
		changeXuanxiangBackground();
		setALLCheckBoxUnchecked();
		setResult();
		setSubmitButton();
	}

	/**
	 * 猛击：选中第一个不是正确答案的选项
	 */
	public void onMeng() {
		// Picks the first entry of the shared option list that differs from true_answer; with the
		// correct answer as the first entry, the second entry is chosen.
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
				// 选中猛击的那个答案
				choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
				changeMengXuanxiangBackground();
				break;
			}
		}
	}

	/**
	 * 禁用所有的CheckBox和猛击按钮
	 */
	public void setALLCheckBoxUnchecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			// setClickable(false) leaves the boxes enabled in appearance but makes them ignore
			// taps.
			checkBoxList.get(i).setClickable(false);
		}
		btnMeng.setClickable(false);
	}

	/**
	 * Every instance starts incomplete and wrong with an empty answer; the ids come from the
	 * subclass hooks, which may leave them unset.
	 */
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setComplete(false);
		myExerciseId();
		englishAnswer.setAnswer("");// 默认答案为空
		myKids();
	}

	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnConfirmAnswer != null)
			btnConfirmAnswer.setBackgroundResource(resID);
	}

	/**
	 * The answer is marked complete only here, after a click; it is right only when choose_answer
	 * exactly equals true_answer.
	 */
	private void setResult() {
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
				: Const.RESULT_WRONG);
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
