/*
 * Shows one single-choice question as a LinearLayout: the question's HTML loads into a WebView
 * above option checkboxes A to D and a "Meng" button, and the choice is recorded in one
 * EnglishAnswer. A constructor takes the answer, the option count and the HTML either from a
 * KnowledgeDto or from a KnowledgeDtos list. It seeds the result as wrong and hides option D for
 * three-option questions. The caller passes each click to onClick, which stores the chosen option,
 * disables every option, judges it against the correct answer and returns the updated
 * EnglishAnswer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class SingleFill extends LinearLayout{
	protected	KnowledgeDto	kdto;
	protected	KnowledgeDtos	kdtos;

	protected	Context			mContext;
	protected	WebView			wbContent;
	
	protected	CheckBox		btnA;
	protected	CheckBox		btnB;
	protected	CheckBox		btnC;
	protected	CheckBox		btnD;
	protected	Button			btnMeng;
	protected	String			true_answer;			//正确答案字符串
	protected	String			choose_answer	=	"";	//选择的答案
	/**
	 * The single result object: the constructors seed it, onClick overwrites its answer and
	 * result, and setEnglishAnswer can swap in another instance that later clicks then write to.
	 */
	protected	EnglishAnswer	englishAnswer;
	/**
	 * Holds A, B and C always, and D only when four options are shown, so it is exactly the set of
	 * options that gets disabled after an answer.
	 */
	protected 	List<CheckBox>	checkBoxList;
	protected	String			answer_num;
	protected	String			html;
	
	public		SingleFill(Context context,KnowledgeDto kdto){
		super(context);
		this.mContext	=	context;
		this.kdto		=	kdto;
		this.answer_num	=	kdto.getAnswer_num();
		this.true_answer=	kdto.getAnswer();
		this.html		=	kdto.getTopic_html();
		
		View myView	=	null;
		// The static screen flag is read once here, so changing it later does not re-inflate an
		// existing view; 0 picks singlefill and any other value picks singlefill2.
		if(Const.CURRENT_SCREEN_YANWUCHANG==0){
			myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefill, null);
		}else{
			myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefill2, null);
		}
		englishAnswer	=	new EnglishAnswer();
		// Must run after kdto is assigned, because it reads the exercise and knowledge ids from
		// it; a question that is never answered therefore reports RESULT_WRONG with an empty
		// answer.
		setDefaultAnswer();
		
		wbContent	=	(WebView)myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		
		//自适应屏幕
		WebSettings	webSettings = wbContent.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);		
		wbContent.getSettings().setBuiltInZoomControls(true);  
		wbContent.getSettings().setSupportZoom(true);//支持缩放
		
		wbContent.loadUrl(html);
				
		checkBoxList	=	new ArrayList<CheckBox>();
		btnA	=	(CheckBox)myView.findViewById(R.id.btnA);
		checkBoxList.add(btnA);
		btnB	=	(CheckBox)myView.findViewById(R.id.btnB);
		checkBoxList.add(btnB);
		btnC	=	(CheckBox)myView.findViewById(R.id.btnC);
		checkBoxList.add(btnC);
		btnD	=	(CheckBox)myView.findViewById(R.id.btnD);
		btnMeng	=	(Button)myView.findViewById(R.id.btnMeng);
		//根据答案数量隐藏D选项
		if(answer_num.equals("3")){
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG	=	Const.THREEXUANXIANG;
		}else{
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG	=	Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		addView(myView);
	}
	/**
	 * Needs at least two entries in getLianGongFangInfos(): answer, option count and HTML come
	 * from index 1, and the knowledge id in setDefaultAnswers comes from index 0. This path always
	 * uses the singlefill layout and skips the zoom and viewport settings.
	 */
	public		SingleFill(Context context,KnowledgeDtos kdto){//题目取自练功房信息列表的第二项
		super(context);
		this.mContext	=	context;
		this.kdtos=kdto;
		this.answer_num	=	((LianGongFangInfo)kdto.getLianGongFangInfos().get(1)).getAnswer_num();
		this.true_answer=	((LianGongFangInfo)kdto.getLianGongFangInfos().get(1)).getAnswer();
		this.html		=	((LianGongFangInfo)kdto.getLianGongFangInfos().get(1)).getTopic_html();
		
		View myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefill, null);
		englishAnswer	=	new EnglishAnswer();
		setDefaultAnswers();
		
		wbContent	=	(WebView)myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		
		wbContent.loadUrl(html);
		
		checkBoxList	=	new ArrayList<CheckBox>();
		btnA	=	(CheckBox)myView.findViewById(R.id.btnA);
		checkBoxList.add(btnA);
		btnB	=	(CheckBox)myView.findViewById(R.id.btnB);
		checkBoxList.add(btnB);
		btnC	=	(CheckBox)myView.findViewById(R.id.btnC);
		checkBoxList.add(btnC);
		btnD	=	(CheckBox)myView.findViewById(R.id.btnD);
		btnMeng	=	(Button)myView.findViewById(R.id.btnMeng);
		//根据答案数量隐藏D选项
		if(answer_num.equals("3")){
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG	=	Const.THREEXUANXIANG;
		}else{
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG	=	Const.FOURXUANXIANG;
			checkBoxList.add(btnD);
		}
		addView(myView);
	}
    /**
     * Meng clicks let onMeng pick the answer; any other view's tag string becomes the answer. Both
     * paths then disable all options and the Meng button before judging, so only this first answer
     * is recorded.
     */
    public EnglishAnswer onClick(View v) {		
			if(v.getId()==R.id.btnMeng){
				onMeng();
				btnMeng.setClickable(false);
			}else{
				// The option views carry their option as a tag, and setResult compares that string
				// with true_answer.
				choose_answer	=	v.getTag().toString();
			}
			setALLCheckBoxUnchecked();	//让所有互斥按钮失效
			setResult();
			return	 englishAnswer;
	}
    
	/**
	 * Picks the first entry of the shared option array that differs from true_answer and
	 * highlights that option's view. For example, if true_answer equals entry 0, entry 1 is
	 * chosen; otherwise entry 0 is. The view is found by its tag, so the array entries must match
	 * the checkbox tags.
	 */
	public void onMeng() {
		for(int i=0;i<Const.CURRENT_ALL_XUANXIANG.length;i++){
			if(!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)){
				choose_answer	=	Const.CURRENT_ALL_XUANXIANG[i];
				findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
				break;
			}
		}
	}
	/**
	 * Only disables the options and never changes their checked state; hidden D is skipped because
	 * it is not in checkBoxList.
	 */
	public void setALLCheckBoxUnchecked() {
		for(int checkBoxIndex=0;checkBoxIndex<checkBoxList.size();checkBoxIndex++){
			CheckBox checkBox = checkBoxList.get(checkBoxIndex);
			checkBox.setEnabled(false);
		}
		btnMeng.setEnabled(false);
	}

	//初始设置englishAnswer各个属性的默认值
	private	void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdto.getKnowledge_id());
	}
	private	void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		englishAnswer.setKids(((LianGongFangInfo)kdtos.getLianGongFangInfos().get(0)).getKnowledge_id());
	}
	
	/**
	 * An exact, case-sensitive string match decides right or wrong; after a Meng click the chosen
	 * option always differs from true_answer, so the result is wrong.
	 */
	private	void setResult(){
		englishAnswer.setResult(choose_answer.equals(true_answer)?Const.RESULT_RIGHT:Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
	}

	/**
	 * Returns the live object that onClick updates, not a snapshot.
	 */
	public	EnglishAnswer	getEnglishAnswer(){
		return	englishAnswer;
	}
	public	void	setEnglishAnswer(EnglishAnswer ea){
		this.englishAnswer	=	ea;
	}
}
