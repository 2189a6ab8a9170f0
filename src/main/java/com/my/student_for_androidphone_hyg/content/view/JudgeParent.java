/*
 * Builds a true/false question view: each constructor inflates R.layout.judgeparent, copies fields
 * such as the page address from its data object, and adds the inflated view to itself. The
 * KnowledgeDto and KnowledgeDtos constructors also create an EnglishAnswer defaulted to wrong with
 * an empty answer, load the question page into wbContent and attach a RadioGroup listener. Each
 * radio change records "1" for yes or "2" for no in choose_answer and regrades at once through
 * setResult, so getEnglishAnswer just returns the current state.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.List;

public class JudgeParent extends LinearLayout implements View.OnClickListener {

	protected Context mContext;
	protected KnowledgeDto kdto;
	protected KnowledgeDtos kdtos;
	//同学提交的本题结果和答案
	protected String choose_answer = "";
	protected EnglishAnswer englishAnswer;
	
	//所需书籍相关信息:答案，答案个数，题目列表
	protected String true_answer;
	protected String answer_num;
	protected String html;
	protected String id;
	protected EnglishSub englishsub;
	protected WebView wbContent;
	protected List<CheckBox> checkBoxList;

	//提交答案按钮
	protected Button btnConfirmAnswer;
	//蒙题按钮
	protected Button btnMeng;
	protected WebView wbSubQuestion;
	
	/**
	 * This constructor only stores the sub-question data and adds the layout; it creates no
	 * EnglishAnswer and attaches no radio listener.
	 */
	public JudgeParent(Context context, EnglishSub englishSub) {
		super(context);
		this.mContext = context;
		this.englishsub = englishSub;
		this.answer_num = englishsub.getAnswer_num();
		this.true_answer = englishsub.getAnswer();
		this.html= englishsub.getHtml();
		this.id=englishsub.getId();

		View myView = LayoutInflater.from(context)
				.inflate(R.layout.judgeparent,null);
		
		addView(myView);
	}

	public JudgeParent(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;
		this.answer_num = kdto.getAnswer_num();
		this.true_answer = kdto.getAnswer();
		this.html=kdto.getTopic_html();
		View myView = LayoutInflater.from(context)
				.inflate(R.layout.judgeparent,null);
		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);
		
		// 初始化提交大题的答案，如果不做任何操作，默认是答错的（结果和答案）
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		 wbContent = (WebView) myView.findViewById(R.id.wbContent);
		 wbContent.setWebViewClient(new TestWebViewClient(mContext));
		 // Zoom controls are enabled only in this constructor.
		 wbContent.getSettings().setBuiltInZoomControls(true);
         wbContent.getSettings().setSupportZoom(true);
		 wbContent.loadUrl(html);
		 RadioGroup rgjudge=(RadioGroup) myView.findViewById(R.id.rgjudge);
		 rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbyes:
					choose_answer="1";
					break;
				case R.id.rbno:
					choose_answer="2";
					break;
				}
				setResult();
			}
		});

		addView(myView);
	}

	public JudgeParent(Context context, KnowledgeDtos kdto) {
		super(context);
		this.mContext = context;
		this.kdtos=kdto;
		html = kdto.getHtml();
		
		View myView = LayoutInflater.from(context)
				.inflate(R.layout.judgeparent,null);
		
		// 初始化提交大题的答案，如果不做任何操作，默认是答错的（结果和答案）
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		 wbContent = (WebView) myView.findViewById(R.id.wbContent);
		 wbContent.setWebViewClient(new TestWebViewClient(mContext));
		 wbContent.loadUrl(html);
		 RadioGroup rgjudge=(RadioGroup) myView.findViewById(R.id.rgjudge);
		 rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbyes:
					choose_answer="1";
					break;
				case R.id.rbno:
					choose_answer="2";
					break;
				}
				setResult();
			}
		});

		addView(myView);
	}

	// 重写onClick(View v)
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Reads the exercise id from kdto, the object stored by the KnowledgeDto constructor.
	 */
	private void setDefaultAnswer() {
		// 初始化提交大题的答案，如果不做任何操作，默认是答错的（结果和答案）
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
	}
	
	/**
	 * Grading is an exact string match against true_answer: with true_answer "2", checking rbno
	 * gives RESULT_RIGHT and answer "2". Any other checked id leaves choose_answer unchanged but
	 * still regrades.
	 */
	private void setResult() {
		// 需要提交的大题的答案，不会为空，选项，Result
		englishAnswer.setResult(choose_answer.equals(true_answer)?Const.RESULT_RIGHT:Const.RESULT_WRONG);

		englishAnswer.setAnswer(choose_answer);
	}

	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}
}
