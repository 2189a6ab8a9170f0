/*
 * Shows a single-choice question: its HTML loads into a WebView above option checkboxes A to D and
 * a "Meng" button, and the result is kept in one EnglishAnswer. The data come from a KnowledgeDto
 * or from a KnowledgeDtos list. In the KnowledgeDto path, only the wide viewport is set on the
 * WebView, with no zoom or window settings. Construction seeds the result as wrong and hides D for
 * three-option questions. Each click on an option or on Meng goes through onClick, which fixes the
 * answer, disables the options and returns the judged EnglishAnswer.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public class SingleFill_yanwuchang	extends	LinearLayout{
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
	protected	EnglishAnswer	englishAnswer;
	/**
	 * Holds A to C always and D only when it is visible; this list alone decides which options get
	 * disabled after answering.
	 */
	protected 	List<CheckBox>	checkBoxList;
	protected	String			answer_num;
	protected	String			html;
	
	public		SingleFill_yanwuchang(Context context,KnowledgeDto kdto){
		super(context);
		this.mContext	=	context;
		this.kdto		=	kdto;
		this.answer_num	=	kdto.getAnswer_num();
		this.true_answer=	kdto.getAnswer();
		this.html		=	kdto.getTopic_html();

		View myView	=	null;
		// The screen flag picks between singlefill (value 0) and singlefill2 (any other value),
		// read only when the view is built.
		if(Const.CURRENT_SCREEN_YANWUCHANG==0){
			myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefill, null);
		}else{
			myView	=	LayoutInflater.from(mContext).inflate(R.layout.singlefill2, null);
		}
		englishAnswer	=	new EnglishAnswer();
		// Reads kdto, so it has to follow the kdto assignment above; the seeded result stays
		// RESULT_WRONG with an empty answer until onClick runs.
		setDefaultAnswer();
		
		wbContent	=	(WebView)myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		
		wbContent.getSettings().setUseWideViewPort(true);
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
	 * Index 1 of the info list supplies the answer, the option count and the HTML, and index 0
	 * supplies the knowledge id, so the list needs two entries. The exercise id is left unset, and
	 * the layout is always singlefill.
	 */
	public		SingleFill_yanwuchang(Context context,KnowledgeDtos kdto){//题目取自练功房信息列表的第二项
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
     * The Meng button lets onMeng choose the answer; any other view contributes its tag as the
     * answer. All inputs are then disabled and the result judged, so later clicks on these buttons
     * cannot change it.
     */
    public EnglishAnswer onClick(View v) {		
			if(v.getId()==R.id.btnMeng){
				onMeng();
				btnMeng.setClickable(false);
			}else{
				choose_answer	=	v.getTag().toString();
			}
			setALLCheckBoxUnchecked();	//让所有互斥按钮失效
			setResult();
			return	 englishAnswer;
	}
    
	/**
	 * Takes the first option in the shared array that is not the correct answer and highlights it.
	 * For example, with the correct answer at entry 0, entry 1 is picked; otherwise entry 0 is.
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
	 * Sets the options in checkBoxList and the Meng button to disabled and leaves their checked
	 * state alone.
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
	 * Right only when the chosen tag string exactly equals true_answer, so an empty choice or a
	 * Meng pick is always wrong.
	 */
	private	void setResult(){
		englishAnswer.setResult(choose_answer.equals(true_answer)?Const.RESULT_RIGHT:Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
	}

	/**
	 * Gives out the same object that later clicks keep writing to.
	 */
	public	EnglishAnswer	getEnglishAnswer(){
		return	englishAnswer;
	}
	public	void	setEnglishAnswer(EnglishAnswer ea){
		this.englishAnswer	=	ea;
	}
}
