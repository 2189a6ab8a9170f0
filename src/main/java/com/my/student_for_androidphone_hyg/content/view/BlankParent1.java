/*
 * Builds the answer area under a fill-in-the-blank question. A constructor copies the blank count,
 * expected answers and page address from one of three data objects, then initview inflates the
 * subclass layout from getView, loads the page into a WebView and adds one single-line EditText
 * per blank. setAnswer seeds the shared EnglishAnswer as wrong and empty, and the subclass hook
 * myExerciseId fills in the exercise id. getEnglishAnswer later reads the boxes back, joins the
 * typed text and grades it blank by blank against BlankTrueAnswerList.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.nfc.Tag;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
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
 * @dese 填空题下面的Layout
 */
public abstract class BlankParent1 extends LinearLayout{

	protected  Context mContext;
	protected  KnowledgeDto kdto;
	protected  KnowledgeDtos kdtos;
	
	//大题的相关信息
	protected  List<String> BlankTrueAnswerList;
	protected  int answer_num;
	protected  String html;
	protected  String id;
	protected  String true_answer;
	
	protected WebView wbSubQuestion;
	protected  EnglishAnswer englishAnswer;
	protected Button btnConfirmBlank;
	protected LinearLayout llEdit;
	protected List<EditText> editTextList;
	protected Button btnNext;
	//蒙题按钮
	protected Button btnMeng;
	protected String edit_answer ="";
	
	/**
	 * Seeded with one "" per blank in initview, so getEnglishAnswer can overwrite entries by index
	 * with set.
	 */
	protected List<String> edit_answerlist = new ArrayList<>();
	
	
	protected Tag subanswer;
	
	protected EnglishSub englishsub;

	public BlankParent1(Context context, EnglishSub englishsub) {
		super(context);
		this.mContext=context;
		this.englishsub = englishsub;
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric count, whereas
		// the KnowledgeDto constructor maps "" and "null" to zero blanks.
		this.answer_num = Integer.parseInt(englishsub.getAnswer_num());
		this.true_answer = englishsub.getAnswer();
		this.html = englishsub.getHtml();
		this.id=englishsub.getId();
		this.BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
		initview();
	}
	
	public BlankParent1(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext=context;
		this.kdto=kdto;
		if( kdto.getAnswer_num().equals("") || kdto.getAnswer_num().equals( "null"))
			this.answer_num = 0;
		else
			this.answer_num = Integer.parseInt(kdto.getAnswer_num());
		
		if(kdto.getAnswer() == null || kdto.getAnswer().equals(""))
			this.true_answer = "";
		else
			this.true_answer = kdto.getAnswer();
		
		if(kdto.getTopic_html() == null || kdto.getTopic_html().equals(""))
			this.html = "";
		else
			this.html = kdto.getTopic_html();
		
		// Expected answers come only from the first sub-question, so the list must hold at least
		// one EnglishSub.
		this.BlankTrueAnswerList = kdto.getEnglishSubList().get(0).getBlankTrueAnswerList();
		initview();
	}


	public BlankParent1(Context context, KnowledgeDtos kdto) {
		super(context);
		this.mContext=context;
		this.kdtos=kdto;
		html = kdto.getHtml();
		this.BlankTrueAnswerList = kdto.getEnglishSubList().get(0).getBlankTrueAnswerList();
		initview();
	}

	protected abstract void myExerciseId();

	/**
	 * Runs from every constructor, so a subclass's getView and myExerciseId execute before the
	 * subclass constructor body and may rely only on fields the base constructor has already set,
	 * such as mContext and englishsub.
	 */
	public void initview() {
		View myView = this.getView();
		
		 wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		 wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		 wbSubQuestion.loadUrl(html);
		
		btnConfirmBlank = (Button) myView.findViewById(R.id.btnConfirmBlank);
		llEdit = (LinearLayout) myView.findViewById(R.id.llEdit);
		//用于提交答案
		editTextList =  new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();
		
		for (int i = 0; i < answer_num; i++) {
			EditText v = new EditText(mContext);
			v.setSingleLine(true);;

			v.setPadding(10, 3, 3, 3);
			v.setSingleLine();
			// Keeps the keyboard from switching to its full-screen edit view, so the blank stays
			// visible while typing.
			v.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			v.setBackgroundResource(R.drawable.blankbackground);
			LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layout.setMargins(10, 3, 3, 3);
			
			editTextList.add(v);
			//初始化空字符串
			String s="";
			edit_answerlist.add(s);
			llEdit.addView(v, layout);

		}
		setAnswer();

		addView(myView);
	}

	private void setAnswer() {

		// 初始化提交大题的答案，如果不做任何操作，默认是答错的（结果和答案）
		englishAnswer.setResult(Const.RESULT_WRONG);
		myExerciseId();
		englishAnswer.setAnswer("");
		englishAnswer.setComplete(false);


	}

	protected abstract View getView();

	public void setbtnConfirmBlankBackground(int resID){
		if(btnConfirmBlank!=null){
			btnConfirmBlank.setBackgroundResource(resID);
		}
	}

	public EnglishAnswer getEnglishAnswer() {
		edit_answer = "";
		
		// Empty boxes are skipped, so inputs "a", "", "b" give "a,b," here and "a,b" once the
		// trailing comma is cut below.
		for(int i = 0; i < answer_num; i++)
		{
			if (!editTextList.get(i).getText().toString().trim().equals(""))
				edit_answer += editTextList.get(i).getText().toString().trim()+",";
		}
		
		Boolean flag=true;
		// Grading walks BlankTrueAnswerList rather than the box count, so answer_num must be at
		// least its size. Matching is exact after trimming, with case included, and it stops at
		// the first mismatch.
		for(int k=0;k<BlankTrueAnswerList.size();k++){
			edit_answerlist.set(k, editTextList.get(k).getText().toString().trim());
			if(!edit_answerlist.get(k).equals(BlankTrueAnswerList.get(k))){
				flag=false;
				break;
			}
		}
		
		if (!flag) {
			// 只要有一个空做错，就做错
			englishAnswer.setResult(Const.RESULT_WRONG);
		}
		// 反之全部答对
		else
			englishAnswer.setResult(Const.RESULT_RIGHT);
		
		
		if (edit_answer.equals(""))
			englishAnswer.setAnswer("");
		else{
			// 去掉最后的一个","
			edit_answer = edit_answer.substring(0, edit_answer.length() - 1);
			englishAnswer.setAnswer(edit_answer);
			// Complete is set only when at least one box has text; an all-empty submission leaves
			// the flag as it was.
			englishAnswer.setComplete(true);
		}
		
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}


}
