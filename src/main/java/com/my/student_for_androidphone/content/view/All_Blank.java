/*
 * Builds a fill-in view for one exercise. The topic page loads into a WebView, and every
 * EnglishSub of the DTO gets a SingleWrapJudge row under llRight. The constructors add one
 * placeholder EnglishAnswer per sub, in the same order as the rows, so index i links a sub, its
 * row and its answer. getEnglishAnswerList copies each row's answer into that list and fills qids,
 * answers and result. getNewEnAnswerList builds a second list from the same rows and overwrites
 * qids and answers. The qids and answers getters reflect whichever of the two ran last, while
 * result is set only by getEnglishAnswerList.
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
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空
 */
public class All_Blank extends LinearLayout {
	private String qids;
	private String answers;
	private String answer_num;
	/**
	 * Set by the constructor to the number of subs; the answer collectors index every list with
	 * values below this count.
	 */
	private int sub_count = 0;// 题目个数
	private String choose_answer;
	private String true_answer;
	private Context mContext;
	private KnowledgeDto kdto;
	private KnowledgeDtos kdtos;
	private List<EnglishSub> englishSubList;
	private WebView wbContent;
	private String html;
	private LinearLayout llRight;
	private Button btnNext;
	private Button btnMeng;
	private String result;
	private List<CheckBox> checkBoxList;	
	private List<SingleWrapJudge> singlewrapjudgelist;
	/**
	 * Per instance, so each All_Blank keeps its own answer list.
	 */
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * Static, so one list is shared by every All_Blank; only the KnowledgeDto constructor replaces
	 * it with a new empty list, and getNewEnAnswerList clears and refills it.
	 */
	private static List<NewEnglishAnswer> newEnAnswerList;

	/**
	 * Builds the view from a single KnowledgeDto, taking the topic page from the DTO itself and
	 * turning on zoom and wide viewport in the WebView.
	 */
	public All_Blank(Context context, KnowledgeDto kdto) {
		super(context);
		this.englishSubList = kdto.getEnglishSubList();// 填空
		mContext = context;
		this.kdto=kdto;
		sub_count = englishSubList.size();// 填空数量
		this.html = kdto.getTopic_html();// 题目

		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = null;
			myView = inflater.inflate(R.layout.all_blank, null);
		// 绑定控件
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setUseWideViewPort(true);
		wbContent.getSettings().setBuiltInZoomControls(true);
		wbContent.getSettings().setSupportZoom(true); 

		// The topic value is passed to loadUrl, so it is treated as an address to load rather than
		// as inline markup.
		wbContent.loadUrl(html);
		llRight = (LinearLayout) myView.findViewById(R.id.llRight);
		this.singlewrapjudgelist = new ArrayList<SingleWrapJudge>();
		this.englishAnswerList = new ArrayList<EnglishAnswer>();
		this.newEnAnswerList =  new ArrayList<NewEnglishAnswer>();

		// Placeholders keep englishAnswerList at sub_count entries, so the later set(i, ...) calls
		// stay in range.
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);

		}
		for (int i = 0; i < sub_count; i++) {
			SingleWrapJudge single_sub = new SingleWrapJudge(mContext,englishSubList.get(i));
			// The answer collectors test this tag before casting each row back to SingleWrapJudge.
			single_sub.setTag("singlewrapjudge");
			this.singlewrapjudgelist.add(single_sub);
			llRight.addView(single_sub);
		}
		addView(myView);
	}

	/**
	 * Same layout built from a KnowledgeDtos; the topic page comes from the first
	 * LianGongFangInfo, so that list must not be empty, and no zoom settings are applied here.
	 */
	public All_Blank(Context context, KnowledgeDtos kdto) {
		super(context);
		this.englishSubList = kdto.getEnglishSubList();// 填空
		mContext = context;
		this.kdtos=kdto;
		sub_count = englishSubList.size();// 填空数量
		this.html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();// 题目

		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = null;
			myView = inflater.inflate(R.layout.all_blank, null);
		// 绑定控件
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		llRight = (LinearLayout) myView.findViewById(R.id.llRight);
		this.singlewrapjudgelist = new ArrayList<SingleWrapJudge>();
		this.englishAnswerList = new ArrayList<EnglishAnswer>();
		
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);
		}
		for (int i = 0; i < sub_count; i++) {
			SingleWrapJudge single_sub = new SingleWrapJudge(mContext,englishSubList.get(i));
			single_sub.setTag("singlewrapjudge");
			this.singlewrapjudgelist.add(single_sub);
			llRight.addView(single_sub);
		}

		addView(myView);
	}
	public List<SingleWrapJudge> getSingle_subList() {
		return singlewrapjudgelist;
	}

	public int getSub_count() {
		return sub_count;
	}

	/**
	 * Copies each row's current answer into englishAnswerList, then builds qids as comma-joined
	 * id:flag pairs and answers as id:answer pairs. Example: subs 11 (right) and 12 (wrong) give
	 * qids 11:(SQIDS_RIGHT),12:(SQIDS_WRONG), and result ends as RESULT_WRONG.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answers ="";
		// result starts right and turns wrong as soon as any one entry is wrong.
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < sub_count; i++) {
			// Both constructors tag every row this way, so each row's answer replaces its
			// placeholder.
			if (singlewrapjudgelist.get(i).getTag().equals("singlewrapjudge")) {
				englishAnswerList.set(i, ((SingleWrapJudge) singlewrapjudgelist.get(i)).getEnglishAnswer());

			}
			qids += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
							.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";
			answers += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ englishAnswerList.get(i).getAnswer() + ",";
		}
		// Only an entry equal to RESULT_WRONG flips the result; a value that is neither constant
		// is flagged wrong in qids but leaves result right.
		for (int i = 0; i < singlewrapjudgelist.size(); i++) {
			if (englishAnswerList.get(i).getResult()
					.equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}
		}
		// Drops the trailing comma; with zero subs the string is empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		qids = qids.substring(0, qids.length() - 1);
		answers = answers.substring(0, answers.length() - 1);
		return englishAnswerList;
	}

	/**
	 * This replaces this instance's list. It needs at least sub_count entries before
	 * getEnglishAnswerList runs.
	 */
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}
	public KnowledgeDto getKdto() {
		return kdto;
	}

	public void setKdto(KnowledgeDto kdto) {
		this.kdto = kdto;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	/**
	 * Each call rebuilds the list with one entry per sub. Afterwards qids and answers hold only the
	 * last sub's values.
	 */
	public List<NewEnglishAnswer> getNewEnAnswerList() {
		newEnAnswerList.clear();
		for (int i = 0; i < sub_count; i++) {
			NewEnglishAnswer newenglishanswer = new NewEnglishAnswer();
			// Exercise id, kids and pid come from the sub itself, while result and answer come
			// from the row's current answer.
			newenglishanswer.setExerciseId(englishSubList.get(i).getId());
			newenglishanswer.setDf("");
			newenglishanswer.setkids(englishSubList.get(i).getKids());
			newenglishanswer.setPid(englishSubList.get(i).getPid());
			if (singlewrapjudgelist.get(i).getTag().equals("singlewrapjudge")) {
				englishAnswerList.set(i, ((SingleWrapJudge) singlewrapjudgelist.get(i)).getEnglishAnswer());

			}

			// qids holds a single LASTTYPE flag here, not an id:flag list.
			qids = englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)?Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG;

			answers = englishAnswerList.get(i).getAnswer();
			newenglishanswer.setResult(qids);
			newenglishanswer.setAnswer(answers);
			newEnAnswerList.add(newenglishanswer);
		}

		return newEnAnswerList;
	}

	public void setNewEnglishAnswer(List<NewEnglishAnswer> newEnAnswerList) {
		this.newEnAnswerList = newEnAnswerList;
	}
}
