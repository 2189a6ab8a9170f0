/*
 * Abstract base for a multiple-choice question view. Each constructor reads the question data,
 * inflates the subclass layout through getView, loads the question HTML into a WebView, wires the
 * A to D check boxes and the btnMeng button, and adds the layout to itself. The answer_num test
 * decides whether box D is shown and kept in checkBoxList, and it also writes the option set into
 * the static Const.CURRENT_ALL_XUANXIANG, so that value follows the most recently built view. A
 * submit call joins the checked tags into choose_answer, marks englishAnswer right or wrong
 * against true_answer, and returns that one shared object.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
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

/**
 * 选择题视图的父类
 */
public abstract class MultParent extends LinearLayout implements View.OnClickListener {

	protected Context mContext;
	protected Button btnMeng;
	protected Button btnConfirmAnswer;
	protected EnglishAnswer englishAnswer;
	/**
	 * Only the KnowledgeDto constructor assigns this, before setDefaultAnswer runs, so only that
	 * path fills in the exercise and knowledge ids.
	 */
	protected KnowledgeDto kdto;
	protected KnowledgeDtos kdtos;
	public abstract View getView();
	public abstract void setSubmitButton();
	protected EnglishSub englishsub;
	protected String answer_num;
	protected String true_answer;
	protected String html;
	protected String id;
	
	protected abstract void myExerciseId();
	protected abstract void myKids();
	protected WebView wbContent;
	/**
	 * Builds a sub-question from an EnglishSub and shows its stem in wbSubQuestion instead of
	 * wbContent; setSubmitButton is not called on this path.
	 */
	public MultParent(Context context, EnglishSub englishsub) {
		super(context);
		this.mContext = context;
		this.englishsub = englishsub;
		answer_num = englishsub.getAnswer_num();
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();
		
		// getView runs while this base constructor is still executing, so a subclass
		// implementation must not rely on fields that the subclass constructor assigns.
		View myView = getView();
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);//小题的题干
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		checkBoxList = new ArrayList<CheckBox>();
		englishAnswer = new EnglishAnswer();
		// kdto is still null here, so the default answer gets no exercise id or knowledge ids.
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
		
		btnMeng=(Button)myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);

		// Any value other than exactly "3" gives four options, and a null answer_num throws here.
		// D stays out of checkBoxList when hidden, so submits never read its state.
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}

		wbSubQuestion.loadUrl(html);// 小题的题干
		this.addView(myView);
	}


	/**
	 * Gives englishAnswer a wrong result and an empty answer until a submit grades it, so an
	 * ungraded question counts as wrong.
	 */
	private void setDefaultAnswer() {
		this.englishAnswer.setResult(Const.RESULT_WRONG);// 默认是错的，只有做对才是对的。
		this.englishAnswer.setAnswer("");
		if (kdto != null) {
			this.englishAnswer.setExerciseId(kdto.getExerciseId());
			this.englishAnswer.setKids(kdto.getKnowledge_id());
		}
	}
	
	/**
	 * Clicks on the option boxes reach this listener but do nothing here. btnMeng stops being
	 * clickable after its first use, so onMeng runs once per view.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.btnMeng){
			onMeng();
			btnMeng.setClickable(false);
		}
	}

	/** 题目中的选项 */
	protected List<CheckBox> checkBoxList;

	/** 用户所选择的答案 */
	protected String choose_answer = "";
	
	/**
	 * This is an exact string match: a multi-box answer must list its tags in the same order and
	 * separator as true_answer.
	 */
	private void setResult() {
		this.englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
				: Const.RESULT_WRONG);
		this.englishAnswer.setAnswer(choose_answer);
	}
	/**
	 * 判断当前选择题的答案，未选择任何选项时返回null
	 */
	public EnglishAnswer onMultSubmitClick() {
		// Boxes are read in list order A, B, C, then D, so the joined answer is always ordered.
		// For example, with boxes tagged A and C checked, the text "A,C," becomes "A,C" once the
		// final comma is removed.
		this.choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				this.choose_answer += checkBoxList.get(i).getTag().toString() + ",";
			}
		}

		if (this.choose_answer.equals("")) {
			return null;
		}
		this.choose_answer = this.choose_answer.substring(0,this.choose_answer.length() - 1);
		setResult();
		// Of the constructors here, only the KnowledgeDto one assigns btnConfirmAnswer; the other
		// paths need a subclass to set it before this runs.
		btnConfirmAnswer.setEnabled(false); //选择完答案后，按钮不可点击
		return this.englishAnswer;
	}
	
	/**
	 * 判断当前选择题的答案并禁用所有选项，未选择任何选项时返回null
	 */
	public EnglishAnswer onMultSubmitClick2() {
		this.choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				this.choose_answer += checkBoxList.get(i).getTag().toString() + ",";
			}
		}

		if (this.choose_answer.equals("")) {
			return null;
		}
		this.choose_answer = this.choose_answer.substring(0,this.choose_answer.length() - 1);
		// Unlike onMultSubmitClick, this locks the options and btnMeng but leaves any confirm
		// button enabled.
		setALLCheckBoxUnchecked();
		setResult();
		return this.englishAnswer;
	}
	/**
	 * 用来控制做题是将所有选项都设置为不可点击
	 */
	public void setALLCheckBoxUnchecked() {
		// Disables the boxes rather than clearing them, so the chosen marks stay visible. btnMeng
		// is disabled inside the loop only because the loop runs at least once, as the list always
		// holds A to C.
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setEnabled(false);
			btnMeng.setEnabled(false);
		}
	}
	protected WebView wbSubQuestion;
	/**
	 * 选取第一个不是正确答案的选项作为所选答案
	 */
	public void onMeng() {
		// Takes the first entry of the shared option array that differs from true_answer. For
		// example, if the first entry equals true_answer, the second is used. It sets
		// choose_answer only and does not touch englishAnswer, and a later submit overwrites
		// choose_answer from the boxes.
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
				choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
				changeMengXuanxiangBackground();
				break;
			}
		}
	}
	public abstract void changeMengXuanxiangBackground();

	/**
	 * The full-question path: it sets up wbContent with wide viewport and zoom, keeps kdto so the
	 * default answer carries its ids, and binds btnConfirmAnswer.
	 */
	public MultParent(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();

		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);// 确定答案按钮
		wbContent = (WebView) myView.findViewById(R.id.wbContent);//小题的题干
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setUseWideViewPort(true);
		wbContent.getSettings().setBuiltInZoomControls(true);//显示放大缩小
		wbContent.getSettings().setSupportZoom(true);//支持放大缩小
		wbContent.loadUrl(html);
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
		
		btnMeng=(Button)myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);

		// Called before the answer_num check, so checkBoxList holds only A to C at this point even
		// for a four-option question.
		setSubmitButton();

		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		this.addView(myView);
	}

	/**
	 * The answer data comes from the first sub-question in the list, and get(0) throws if the list
	 * is empty. kdto is not set here, so the default answer has no ids, and the page shown is the
	 * group's HTML.
	 */
	public MultParent(Context context, KnowledgeDtos kdto) {
		super(context);
		this.mContext = context;
		this.kdtos = kdto;
		// 读取第一道小题的数据
		answer_num = kdtos.getEnglishSubList().get(0).getAnswer_num();
		true_answer = kdtos.getEnglishSubList().get(0).getAnswer();
		html = kdtos.getHtml();
		View myView = getView();

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
		wbContent = (WebView) myView.findViewById(R.id.wbContent);//小题的题干
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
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
		
		btnMeng=(Button)myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);

		
		setSubmitButton();
		
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		this.addView(myView);
	}
}
