/*
 * Shows one choice question: a WebView loads the question page from a URL, and three or four
 * option boxes plus a button that forces a wrong pick sit below it. Either constructor reads the
 * option count and correct answer from the question data, fills an EnglishAnswer with defaults,
 * and overwrites the shared static option list in Const. onClick takes the touched view, records
 * the choice, disables further input and returns the same EnglishAnswer updated with the choice
 * and a right or wrong result.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflated layout becomes this LinearLayout's only child, so findViewWithTag in onMeng
 * searches that layout.
 */
public class SingleFill extends LinearLayout {
	protected List<CheckBox> checkBoxList;
	protected Button btnMeng;
	protected CheckBox btnA;
	protected CheckBox btnB;
	protected CheckBox btnC;
	protected CheckBox btnD;
	protected WebView wbContent;
	/**
	 * Option count as text; only "3" hides option D, and any other value shows four options.
	 */
	protected String answer_num;
	protected String true_answer;
	/**
	 * Chosen option tag; it stays empty until onClick or onMeng sets it.
	 */
	protected String choose_answer = "";
	protected Context mContext;
	protected EnglishAnswer englishAnswer;
	protected String html;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	public SingleFill(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		//读取题目数据
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();
		
		//配置xml
		View myView = null;
		// A zero screen setting picks the singlefill layout and any other value picks singlefill2;
		// both must contain every view id looked up below.
		if(Const.CURRENT_SCREEN_YANWUCHANG==0){
			myView = LayoutInflater.from(mContext)
					.inflate(R.layout.singlefill, null);
		}else{
			myView = LayoutInflater.from(mContext)
					.inflate(R.layout.singlefill2, null);
		}
		
		englishAnswer = new EnglishAnswer();
		// Runs after kdto is stored above, because it reads the exercise and knowledge ids from
		// it.
		setDefaultAnswer();
		
		//配置网页试图
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		WebSettings settings = wbContent.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.getSettings().setSupportZoom(true);
		// html holds a URL here, since it goes to loadUrl.
		wbContent.loadUrl(html);

		// 设置ABCD四个选项
		checkBoxList = new ArrayList<CheckBox>();
		btnA = (CheckBox) myView.findViewById(R.id.btnA);
		checkBoxList.add(btnA);
		btnB = (CheckBox) myView.findViewById(R.id.btnB);
		checkBoxList.add(btnB);
		btnC = (CheckBox) myView.findViewById(R.id.btnC);
		checkBoxList.add(btnC);
		// D is looked up but added to checkBoxList only in the four-option branch, so
		// setALLCheckBoxUnchecked disables it only then.
		btnD = (CheckBox) myView.findViewById(R.id.btnD);

		// 设置猛击按钮
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		
		
		// 判断问题是3选择还是4选择
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			// CURRENT_ALL_XUANXIANG is static, so each newly built view overwrites it and onMeng
			// reads whatever the most recent view stored.
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			// 只有4个选项的时候才有效果
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		

		//设置view
		this.addView(myView);
		

	}

	/**
	 * Variant for a question group: it uses only the first sub-question's option count and correct
	 * answer with the group's page, and always the singlefill layout with default WebView
	 * settings.
	 */
	public SingleFill(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext = context;
		this.kdtos = kdto;
		// 读取第一道小题的数据
		answer_num = kdtos.getEnglishSubList().get(0).getAnswer_num();
		true_answer = kdtos.getEnglishSubList().get(0).getAnswer();
		html = kdtos.getHtml();

		// 配置xml
		View myView = null;
		myView = LayoutInflater.from(mContext).inflate(R.layout.singlefill,
				null);

		englishAnswer = new EnglishAnswer();
		// This default sets only the result and an empty answer; exercise and knowledge ids stay
		// unset in this variant.
		setDefaultAnswers();
		
		
		//配置网页试图
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		// 设置ABCD四个选项
		checkBoxList = new ArrayList<CheckBox>();
		btnA = (CheckBox) myView.findViewById(R.id.btnA);
		checkBoxList.add(btnA);
		btnB = (CheckBox) myView.findViewById(R.id.btnB);
		checkBoxList.add(btnB);
		btnC = (CheckBox) myView.findViewById(R.id.btnC);
		checkBoxList.add(btnC);
		btnD = (CheckBox) myView.findViewById(R.id.btnD);

		// 设置猛击按钮
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);

		// 判断问题是3选择还是4选择
		if (answer_num.equals("3")) {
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
	 * For btnMeng the choice comes from onMeng, and for any other view the view's tag becomes the
	 * choice; either way all input is then disabled and the result recomputed, so one call settles
	 * the question.
	 */
	public EnglishAnswer onClick(View v) {
		if (v.getId() == R.id.btnMeng) {
			onMeng();
			btnMeng.setClickable(false);
		} else {
			// The view must carry its option value as a tag; a null tag would throw here.
			choose_answer = v.getTag().toString();
		}
		setALLCheckBoxUnchecked();
		
		setResult();
		return englishAnswer;
	}

	/**
	 * 猛击：选中第一个不是正确答案的选项
	 */
	public void onMeng() {
		// Example: if the correct answer equals the first entry, the loop stops at the second;
		// otherwise it takes the first entry at once.
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
				if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
					// 选中猛击的那个答案
					choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
					// Only the chosen option's background changes; the correct option is not
					// marked here.
					findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
					break;
				}
		}
	}

	public void setALLCheckBoxUnchecked() {
		for(int i = 0; i < checkBoxList.size(); i++){
			// Disables only the boxes in checkBoxList; a D box left out of the list keeps its
			// state.
			checkBoxList.get(i).setEnabled(false);
		}
		btnMeng.setEnabled(false);
	}

	private void setDefaultAnswer(){
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");//默认答案为空
		englishAnswer.setKids(kdto.getKnowledge_id());
	}
	private void setDefaultAnswers(){
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");//默认答案为空
	}
	
	/**
	 * The choice counts as right only on exact string equality with true_answer, so an empty or
	 * unmatched choice is wrong.
	 */
	private void setResult() {
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
	}

	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}

}
