/*
 * Shows one reinforcement exercise and submits its answer. initData requests the question (action
 * 33) by the "qid" extra. refresh then picks a SingleFill, MultFillSubmit, BlankFillSubmit or
 * JudgeParent view by question type and tags it so that the matching submit handler can find it
 * again. Each handler builds an EnglishAnswer and calls submitSingle, which sends the answer
 * (action 11) and then the right/wrong flag (action 34). A successful 34 response replaces this
 * screen with QianghuaAnswerActivity. Leaving by the back key or the title back button needs
 * confirming in a dialog, and missing question data ends the screen after a notice.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.SingleFill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianghuaQuestionActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlZhishidian;
	private String qid, question_type;
	private EnglishAnswer AnswerClass;
	private KnowledgeDto kdto;
	private List<KnowledgeDto> knowledgeDtoList;
	/**
	 * Cases for inidialog: QUIT asks before leaving, WRONG reports missing question data, and
	 * BLANK_NOANSWER stops an empty fill-in submission.
	 */
	private final int QUIT = 1, WRONG = 2, BLANK_NOANSWER = 3;
	private String BookID, CharpterID, SectionID, OrderID, did;
	/**
	 * lastType is the flag sent as "tf" and later parsed into "true_or_false". ExerciseID comes
	 * from the loaded question and becomes the next screen's "qid".
	 */
	private String lastQid, lastType, ExerciseID, df, examCode;
	private String[] qidList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_question);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifen);

		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);

	}

	private void initData() {
		BookID = Const.HUIYIGUAN_BOOKID;
		CharpterID = Const.HUIYIGUAN_CHARPTER_ID;
		SectionID = Const.HUIYIGUAN_SECTION_ID;
		OrderID = Const.HUIYIGUAN_ORDER_ID;
		qid = getIntent().getStringExtra("qid");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// Fixed Const ids identify this session; only qid comes from the intent.
		map.put("did", Const.HUIYIGUAN_DID);
		map.put("qid", qid);
		getData(map, 33);

		// The title back button goes through the same quit confirmation as the back key.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(QUIT);
			}
		});
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void refresh(Object... objects) {
		int action = (Integer) objects[0];
		Object object = objects[1];
		switch (action) {
		
		case 33:// 获取详细信息
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) object;
			kdto = new KnowledgeDto();
			// A null list throws NullPointerException and an empty one IndexOutOfBoundsException;
			// both are caught and lead to the WRONG dialog.
			try {
				kdto = knowledgeDtoList.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				kdto = null;
			}
			if (kdto != null) {
				ExerciseID = kdto.getExerciseId();
				question_type = kdto.getQuestion_type();
				// Clears any earlier question view, so findViewWithTag meets only the one added
				// below.
				rlZhishidian.removeAllViews();
				// Const.CURRENT_QUESTION_TYPE is static, so other classes see the type of the
				// question loaded last. A type matching none of the four branches adds no view.
				if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
					Const.CURRENT_QUESTION_TYPE = 1;
					SingleFill tongyong = new SingleFill(mContext, kdto);
					tongyong.setTag("singlefill");
					rlZhishidian.addView(tongyong);
				} else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
					Const.CURRENT_QUESTION_TYPE = 2;
					MultFillSubmit tongyongsubmit = new MultFillSubmit(mContext,
							kdto);
					tongyongsubmit.setTag("multfillsubmit");
					rlZhishidian.addView(tongyongsubmit);
				} else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
					Const.CURRENT_QUESTION_TYPE = 4;
					BlankFillSubmit blankfill = new BlankFillSubmit(mContext,
							kdto);
					blankfill.setTag("blankfillsubmit");
					blankfill
							.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
					rlZhishidian.addView(blankfill);
				} else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
					Const.CURRENT_QUESTION_TYPE = 3;
					JudgeParent judgeparent = new JudgeParent(mContext, kdto);
					judgeparent.setTag("judgeparent");
					rlZhishidian.addView(judgeparent);
				}
			} else {
				// 没有题目数据时提示用户
				inidialog(WRONG);
			}
			break;
			
		case 34:// 提交
			ReportDto rdto = (ReportDto)object;
			// The result screen receives lastType as an int, so lastType must be a numeric string.
			// finish() closes this screen, so back does not return to the answered question.
			if(rdto.success.equals("1")){
				Intent intent_next = new Intent(QianghuaQuestionActivity.this,
						QianghuaAnswerActivity.class);
				intent_next
						.putExtra("true_or_false", Integer.parseInt(lastType));
				intent_next.putExtra("qid", ExerciseID);
				startActivity(intent_next);
				finish();
			}else{
				// On failure the server message is shown and the question stays on screen.
				showToast(rdto.message);
			}
			break;
		
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 单选提交或混合 */
	public void onSingleClick(View v) {
		// Relies on the tag set in refresh; SingleFill turns the clicked view straight into the
		// answer.
		SingleFill Singlefill = (SingleFill) rlZhishidian
				.findViewWithTag("singlefill");
		AnswerClass = new EnglishAnswer();
		AnswerClass = Singlefill.onClick(v);
		submitSingle();
	}

	/** 多选提交或混合 */
	public void onMultSubmitClick(View v) {
		MultFillSubmit multsubmit = (MultFillSubmit) rlZhishidian
				.findViewWithTag("multfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = multsubmit.onMultSubmitClick();
		// If the view returns null, an answer with result "2" and empty text is submitted instead,
		// so the request still goes out.
		if (AnswerClass == null) {
			AnswerClass = new EnglishAnswer();
			AnswerClass.setResult("2");
			AnswerClass.setAnswer("");
		}
		submitSingle();
	}

	/** 填空提交 */
	public void onBlankSubmitClick(View v) {
		BlankFillSubmit blankfillsubmit = (BlankFillSubmit) rlZhishidian
				.findViewWithTag("blankfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = blankfillsubmit.getEnglishAnswer();
		// An empty fill-in answer only shows the BLANK_NOANSWER notice, and nothing is sent.
		if (AnswerClass.getAnswer().equals("")) {
			inidialog(BLANK_NOANSWER);
		} else {
			submitSingle();
		}
	}
	
	public void onJudgeSubmitClick(View v) {
		JudgeParent judgeparent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = judgeparent.getEnglishAnswer();
		submitSingle();
	}

	/**
	 * Sends two requests: the answer list (action 11, wrapped by convertMap) and the right/wrong
	 * flag (action 34). lastType is set between them and read when the 34 response arrives.
	 */
	public void submitSingle() {
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("course_id", Const.HUIYIGUAN_SUBJECT);
		map1.put("bookid", Const.HUIYIGUAN_BOOKID);
		map1.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map1.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map1.put("exerciseId", AnswerClass.getExerciseId());
		map1.put("type", "3");
		map1.put("answer", AnswerClass.getAnswer());
		map1.put("result", AnswerClass.getResult());
		// With the knowledge-point source, kids is the fixed HUIYIGUAN_ORDER_ID; otherwise it is
		// the loaded question's knowledge id.
		if(Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN){
			map1.put("kids", Const.HUIYIGUAN_ORDER_ID);
		}else{
			map1.put("kids", kdto.getKnowledge_id());
		}
		getData(convertMap(map1), 11); // 提交作答结果
		// Any result other than Const.RESULT_RIGHT counts as wrong.
		lastType = AnswerClass.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
				: Const.LASTTYPE_WRONG;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("qid", qid);
		map.put("did", Const.HUIYIGUAN_DID);
		map.put("tf", lastType);
		getData(map, 34);
	}

	/***
	 * 将Map<String,String>类型参数转换为JSONArray,并put(userID)
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map) {
		// Example: {userID:"u1", type:"3"} becomes {"list": [{"userID":"u1","type":"3"}],
		// "userID":"u1"}. The JSON object keeps no key order.
		JSONObject params = new JSONObject();
		String name;
		String value;
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			name = (String) iter.next();
			value = (String) map.get(name);
			try {
				// A failing put is only logged, and that key is left out.
				params.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray jsonArray = new JSONArray();
		try {
			// The array holds exactly this one object, at index 0.
			jsonArray.put(0, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);
		return tmpmap;
	}
	
	/**
	 * issubmit picks the message and buttons; an unknown value shows only the title and default
	 * buttons.
	 */
	public void inidialog(int issubmit) {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		switch (issubmit) {
		case QUIT:// 确认是否退出强化
			my.setMessage(getResources().getString(R.string.areyousurestopqianghua));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case WRONG:
			my.setMessage(getResources().getString(R.string.areyousurenodata));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		case BLANK_NOANSWER:
			my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		}
		my.setMessageSize(18);
		// Not cancelable, so the dialog closes only through its buttons.
		my.setCancelable(false);
		my.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, opens the quit dialog and is consumed;
		// repeats and other keys go to the default handling.
		if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
			inidialog(QUIT);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
