/*
 * Shows a true/false question, with one constructor for each of three data sources. Each
 * constructor copies the answer, the answer count and the page address from its source and
 * inflates judgeparent. The KnowledgeDto and KnowledgeDtos constructors also load the question
 * page into a WebView and wire the yes/no radio group. Each radio change maps the choice to "1" or
 * "2", and setResult grades it against true_answer into englishAnswer, which getEnglishAnswer
 * hands out.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.List;

public class JudgeParent extends LinearLayout implements View.OnClickListener {
	protected String html;
	protected String choose_answer = "";
	protected String true_answer;
	protected Context mContext;
	protected String id;
	protected String answer_num;
	protected WebView wbContent;
	protected Button btnMeng;
	protected Button btnConfirmAnswer;
	protected KnowledgeDto kdto;
	protected KnowledgeDtos kdtos;
	protected WebView wbSubQuestion;
	protected EnglishSub englishsub;
	protected List<CheckBox> checkBoxList;
	protected EnglishAnswer englishAnswer;

	/**
	 * Only stores fields and adds the layout. It loads no page, wires no listener and leaves
	 * englishAnswer null, so getEnglishAnswer returns null for views built this way.
	 */
	public JudgeParent(Context context, EnglishSub englishsub) {
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		answer_num = englishsub.getAnswer_num();
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.judgeparent, null);
		
		addView(myView);
		
	}

	public JudgeParent(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.judgeparent, null);
		// Only this constructor looks up the confirm button.
		btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);

		// The answer record is created and given its defaults before the listener is attached, so
		// a result read before any choice is wrong with an empty answer.
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setUseWideViewPort(true);//是否起用宽视口的支持
		wbContent.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件
		wbContent.getSettings().setSupportZoom(true);//允许缩放操作
		
		// html is passed to loadUrl, so it is loaded as an address, not as markup.
		wbContent.loadUrl(html);

		RadioGroup rgjudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checked id other than rbyes or rbno leaves choose_answer unchanged,
						// but the result is still graded again.
						switch (checkedId) {
						case R.id.rbyes:
							choose_answer = "1";
							break;
						case R.id.rbno:
							choose_answer = "2";
							break;
						default:
							break;

						}
						setResult();
					}
				});
		addView(myView);

	}

	/**
	 * Reads from the first entry of getLianGongFangInfos; an empty list throws
	 * IndexOutOfBoundsException. The WebView here gets none of the zoom settings.
	 */
	public JudgeParent(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext = context;
		kdtos = kdto;
		answer_num = kdto.getLianGongFangInfos().get(0).getAnswer_num();
		true_answer = kdto.getLianGongFangInfos().get(0).getAnswer();
		html = kdto.getLianGongFangInfos().get(0).getTopic_html();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.judgeparent, null);

		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);

		RadioGroup rgjudge = (RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbyes:
							choose_answer = "1";
							break;
						case R.id.rbno:
							choose_answer = "2";
							break;
						default:
							break;

						}
						setResult();
					}
				});

		addView(myView);

	}

	/**
	 * Does nothing; changes to the choice arrive through the radio listener.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Starts at wrong with an empty answer, so an unanswered question counts as wrong.
	 */
	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
	}

	/**
	 * Compares the strings exactly. For example, with true_answer "1", choosing "1" is right and
	 * choosing "2" is wrong. The chosen value is always recorded.
	 */
	private void setResult() {
		if (choose_answer.equals(true_answer)) {
			englishAnswer.setResult(Const.RESULT_RIGHT);

		} else {
			englishAnswer.setResult(Const.RESULT_WRONG);

		}
		englishAnswer.setAnswer(choose_answer);
	}

	/**
	 * Returns the live record, so later radio changes keep updating what the caller holds.
	 */
	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

}
