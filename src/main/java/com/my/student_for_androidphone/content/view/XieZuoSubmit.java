/*
 * Writing-task view that shows a question page in a WebView and holds an EnglishAnswer for it. The
 * KnowledgeDto constructor inflates the self-challenge layout with zoom enabled and seeds the
 * answer with that DTO's exercise id and knowledge id. The KnowledgeDtos constructor inflates
 * singlefill and takes its count, answer and page from the second LianGongFangInfo, but its
 * knowledge id from the first. onClick recomputes the result from choose_answer and returns the
 * same EnglishAnswer instance.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

public class XieZuoSubmit extends LinearLayout {
	protected Context mContext;
	/** 题目的HTML页面*/
	protected String html;
	/** 选项个数*/
	protected String answer_num;
	protected WebView wbContent;
	protected String choose_answer = "";
	/** 真正的答案*/
	protected String true_answer;
	/**
	 * These buttons are looked up from the inflated layout but get no listeners in this class.
	 */
	protected Button btnPinfen;//评分
	protected Button btnCommit;//提交
	protected Button btnNextButton;//下一题
	
	protected EnglishAnswer englishAnswer;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;

	public XieZuoSubmit(Context context, KnowledgeDto kdto)
	{
		super(context);
		mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();

		View myView = LayoutInflater.from(mContext).inflate(R.layout.activity_liangongfang_tiaozhan_self, null);
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		wbContent = (WebView) myView.findViewById(R.id.webview_self);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setUseWideViewPort(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.getSettings().setSupportZoom(true);
		
		wbContent.loadUrl(html);
		
		btnPinfen = (Button) myView.findViewById(R.id.btn_PingFen_Self);
		btnCommit = (Button) myView.findViewById(R.id.btn_Submit_Self22);
		btnNextButton = (Button) myView.findViewById(R.id.btn_Next_Self);
	
		addView(myView);
	}

	public XieZuoSubmit(Context context, KnowledgeDtos kdto2)
	{
		super(context);
		mContext = context;
		this.kdtos = kdto2;
		// Index 1 is read here, so the list needs at least two entries or get throws.
		answer_num = kdtos.getLianGongFangInfos().get(1).getAnswer_num();
		true_answer = kdtos.getLianGongFangInfos().get(1).getAnswer();
		html = kdtos.getLianGongFangInfos().get(1).getTopic_html();
		View myView = LayoutInflater.from(mContext).inflate(R.layout.singlefill, null);
		englishAnswer = new EnglishAnswer();
		// setDefaultAnswers rather than setDefaultAnswer, because the latter reads kdto, which
		// this constructor leaves null.
		setDefaultAnswers();

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));  //关键代码，可以将网页内容直接显示在自已的WebView控件中，而不用再显示
		                                                              //一个浏览器
		wbContent.loadUrl(html);
		btnPinfen = (Button) myView.findViewById(R.id.btn_PingFen_Self);
		btnCommit = (Button) myView.findViewById(R.id.btn_Submit_Self22);
		btnNextButton = (Button) myView.findViewById(R.id.btn_Next_Self);

		addView(myView);
	}

	/**
	 * Returns the shared englishAnswer after setResult, so a caller holding an earlier reference
	 * sees the same update.
	 */
	public EnglishAnswer onClick(View v) {
		v.getId();
		
		setResult();
		
		return englishAnswer;
	}

	/**
	 * Default state before any answer: wrong, an empty answer, and ids from kdto, which must be
	 * non-null here.
	 */
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdto.getKnowledge_id());
	}
	private void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdtos.getLianGongFangInfos().get(0).getKnowledge_id());
	}
	/**
	 * Exact string comparison; unlike SingleParent's setResult it leaves the complete flag
	 * untouched.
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
