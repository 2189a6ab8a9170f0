/*
 * Builds a question screen that loads the question page into a WebView and lists one
 * SingleWrapJudge view per sub-question in a side column. The constructors build the view tree,
 * and the getters read the sub-views back on demand. getEnglishAnswerList fills qids, answers and
 * result as side effects, so getQids, getAnswers and getResult only reflect its most recent call.
 * getNewEnAnswerList reuses qids and answers and overwrites them. englishAnswerList and
 * newEnAnswerList are static, so every instance shares them, and building another instance
 * replaces englishAnswerList.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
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
import com.my.student_for_androidphone_hyg.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class All_Blank extends LinearLayout {

	private WebView wbContent;
	private LinearLayout llRight;
	private KnowledgeDto kdto;
	private KnowledgeDtos kdtos;
	private Button btnNext, btnMeng;
	private Context mContext;
	private String html, answers;
	private List<EnglishSub> englishSubList;
	private List<SingleWrapJudge> singlewrapjudgelist;
	/**
	 * Static, so every All_Blank shares one list; the answer getters and the static setters all
	 * read and write this one instance.
	 */
	private static List<NewEnglishAnswer> newEnAnswerList;
	private static List<EnglishAnswer> englishAnswerList;
	private List<CheckBox> checkBoxList;
	/**
	 * Taken from the number of sub-questions; every loop that indexes englishSubList,
	 * singlewrapjudgelist or englishAnswerList is bounded by it.
	 */
	private int sub_count = 0;
	private String answer_num, choose_answer, true_answer;
	private String result = null;
	private String qids = null;

	public All_Blank(Context context, KnowledgeDto kdto) {
		super(context);

		englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		html = kdto.getTopic_html();
		// 填充主体内容
		View myView = LayoutInflater.from(context).inflate(R.layout.all_blank,
				null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		WebSettings ws = wbContent.getSettings();
		ws.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JavaScript自动打开窗口
		ws.setUseWideViewPort(true);// use large viewport
		ws.setBuiltInZoomControls(true);// 设置是否支持缩放
		ws.setSupportZoom(true);
		// The topic HTML value is passed to loadUrl, so it is treated as a URL rather than markup.
		wbContent.loadUrl(html);
		final MyProgressDialog progressDialog = MyProgressDialog
				.createDialog(mContext);
		// Replaces the client set above: shows a progress dialog when each page starts loading and
		// dismisses it when loading finishes.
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

		llRight = (LinearLayout) myView.findViewById(R.id.llRight);

		singlewrapjudgelist = new ArrayList<SingleWrapJudge>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		newEnAnswerList = new ArrayList<NewEnglishAnswer>();
		// Fills the list with one placeholder per sub-question so the getters can call set(i);
		// without these entries set would throw IndexOutOfBoundsException.
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();

			englishAnswerList.add(englishAnswer);
		}

		for (int i = 0; i < sub_count; i++) {
			SingleWrapJudge single_sub = new SingleWrapJudge(mContext,
					englishSubList.get(i));
			// The getters check this tag before pulling an answer from the sub-view.
			single_sub.setTag("singlewrapjudge");
			singlewrapjudgelist.add(single_sub);
			llRight.addView(single_sub);
		}
		addView(myView);

	}

	/**
	 * Builds the same layout from a KnowledgeDtos, without the zoom settings or the progress
	 * dialog; kdto stays null on this path.
	 */
	public All_Blank(Context context, KnowledgeDtos kdto) {
		super(context);

		englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		kdtos = kdto;
		sub_count = englishSubList.size();
		html = kdto.getHtml();
		// 填充主体内容
		View myView = LayoutInflater.from(context).inflate(R.layout.all_blank,
				null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);

		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		llRight = (LinearLayout) myView.findViewById(R.id.llRight);

		singlewrapjudgelist = new ArrayList<SingleWrapJudge>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();

			englishAnswerList.add(englishAnswer);
		}

		for (int i = 0; i < sub_count; i++) {
			SingleWrapJudge single_sub = new SingleWrapJudge(mContext,
					englishSubList.get(i));
			single_sub.setTag("singlewrapjudge");
			singlewrapjudgelist.add(single_sub);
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
	 * Pulls each sub-view's answer into the list and joins "id:flag" pairs into qids and
	 * "id:answer" pairs into answers. For example, sub-questions 5 (right, answer A) and 7 (wrong,
	 * answer B) give qids "5:" + SQIDS_RIGHT + ",7:" + SQIDS_WRONG, answers "5:A,7:B" and result
	 * RESULT_WRONG. With zero sub-questions, the trailing-comma trim calls substring(0, -1) and
	 * throws.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answers = "";
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < sub_count; i++) {
			if (singlewrapjudgelist.get(i).getTag()
					.equals("singlewrapjudge")) {
				englishAnswerList.set(i, singlewrapjudgelist.get(i)
						.getEnglishAnswer());
			}

			qids = qids
					+ englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
									.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
									: Const.SQIDS_WRONG) + ",";
			answers = answers + englishAnswerList.get(i).getExerciseId() + ":"
					+ englishAnswerList.get(i).getAnswer() + ",";

		}

		// One wrong sub-question makes the whole result wrong; otherwise it keeps the RESULT_RIGHT
		// set at the start.
		for (int i = 0; i < singlewrapjudgelist.size(); i++) {
			if (englishAnswerList.get(i).getResult()
					.equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}
		}

		// Drops the comma left after the last pair.
		qids = qids.substring(0, qids.length() - 1);
		answers = answers.substring(0, answers.length() - 1);

		return englishAnswerList;
	}

	/**
	 * Writes the static field, so it changes the list seen by every instance.
	 */
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		All_Blank.englishAnswerList = englishAnswerList;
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
	 * Each call refills the shared static list with one entry per sub-question. qids and answers
	 * are reused as scratch here, so afterwards they hold the last sub-question's flag and answer,
	 * not the joined strings.
	 */
	public List<NewEnglishAnswer> getNewEnAnswerList() {
		newEnAnswerList.clear();
		for (int i = 0; i < sub_count; i++) {
			NewEnglishAnswer newenglishanswer = new NewEnglishAnswer();
			// The id, kids and pid come from the sub-question data; the result and answer come
			// from the sub-view's current answer.
			newenglishanswer.setExerciseId(englishSubList.get(i).getId());
			newenglishanswer.setDf("");
			newenglishanswer.setkids(englishSubList.get(i).getKids());
			newenglishanswer.setPid(englishSubList.get(i).getPid());
			if (singlewrapjudgelist.get(i).getTag()
					.equals("singlewrapjudge")) {
				englishAnswerList.set(i, singlewrapjudgelist.get(i)
						.getEnglishAnswer());
			}

			// Maps the stored result to a LASTTYPE code: right gives LASTTYPE_RIGHT and anything
			// else gives LASTTYPE_WRONG.
			qids = englishAnswerList.get(i).getResult()
					.equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
					: Const.LASTTYPE_WRONG;
			answers = englishAnswerList.get(i).getAnswer();
			newenglishanswer.setResult(qids);
			newenglishanswer.setAnswer(answers);
			newEnAnswerList.add(newenglishanswer);
		}

		return newEnAnswerList;
	}

	public void setNewEnglishAnswer(List<NewEnglishAnswer> newEnAnswerList) {
		All_Blank.newEnAnswerList = newEnAnswerList;
	}

}
