/*
 * A true/false question view like JudgeParent, but it grades against the first entry of
 * BlankTrueAnswerList instead of true_answer. The KnowledgeDto and EnglishSub constructors inflate
 * judgeparent2, while the KnowledgeDtos constructor inflates judgeparent and records "T"/"F"
 * instead of "1"/"2". Each radio change sets choose_answer and calls setResult, which writes the
 * grade into englishAnswer.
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

public class JudgeParent2 extends LinearLayout implements View.OnClickListener {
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
	 * Accepted answers; it is assigned only in the EnglishSub constructor, and setResult reads
	 * only entry 0.
	 */
	protected List<String> BlankTrueAnswerList;

	/**
	 * Only stores fields and adds the layout; englishAnswer stays null and no listener is wired.
	 */
	public JudgeParent2(Context context, EnglishSub englishsub) {
		super(context);
		mContext = context;
		this.englishsub = englishsub;
		answer_num = englishsub.getAnswer_num();
		true_answer = englishsub.getAnswer();
		html = englishsub.getHtml();
		id = englishsub.getId();
		BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.judgeparent2, null);
		addView(myView);
		
	}

	public JudgeParent2(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.judgeparent2, null);

		englishAnswer = new EnglishAnswer();
		// Defaults to wrong with an empty answer before any choice is made.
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
	 * Reads the first entry of getLianGongFangInfos and uses the judgeparent layout, not
	 * judgeparent2.
	 */
	public JudgeParent2(Context context, KnowledgeDtos kdto) {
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
							// This constructor records letters. Because setResult compares
							// exactly, the stored correct answer must use the same "T"/"F" form.
							choose_answer = "T";
							break;
						case R.id.rbno:
							choose_answer = "F";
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
	 * Does nothing; choices arrive through the radio listener.
	 */
	@Override
	public void onClick(View v) {

	}

	private void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
	}

	private void setResult() {
		// For example, with the list ["T"], choosing "T" is right and choosing "F" is wrong. An
		// empty list throws IndexOutOfBoundsException.
		if (choose_answer.equals(BlankTrueAnswerList.get(0))) {
			englishAnswer.setResult(Const.RESULT_RIGHT);

		} else {
			englishAnswer.setResult(Const.RESULT_WRONG);

		}
		englishAnswer.setAnswer(choose_answer);
	}

	/**
	 * Returns the live record, which later radio changes keep updating.
	 */
	public EnglishAnswer getEnglishAnswer() {
		return englishAnswer;
	}

}
