/*
 * Runs a task-tower practice session one question at a time. It asks the server for a question
 * (request 56), builds a single-choice, multi-choice, fill-in or true/false view for it, and on an
 * answer click posts the answer (request 60). A successful post triggers the next question
 * request, which carries the last result. When the server reports the task finished, it logs a
 * finish-task event, requests a report (67 or 62), opens the report screen and closes itself. All
 * server replies arrive in refresh, keyed by request number, and share the launch extras, the
 * latest question and the latest answer held in fields.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.SingleFill;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务塔知识点
 */
public class RenWuTaZhishidianActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Dialog kinds passed to inidialog: confirm quitting, a failed server reply that ends the
	 * screen, and a true/false submit with no choice made.
	 */
	private final int QUIT = 1;
	private final int WRONG = 2;
	private final int BLANK_NOANSWER = 3;
	private String answer_num, did, zhenduanType, question_type, kid, course_no, renwuType;
	private String didStr;
	private String idStr;
	/**
	 * Assigned only in task-tower mode when zhenduantype is "1" or "2"; it decides which report
	 * request follows the finished task.
	 */
	private int source;
	private WebView mwbContent;
	/**
	 * Latest question reply from request 56; the request 60 handler reads its next difficulty,
	 * exam code and last question id to ask for the following question, so it must be set before
	 * any answer is submitted.
	 */
	private KnowledgeDto kdto;
	/**
	 * Answer to the current question; reset to a wrong, empty answer whenever a new question
	 * arrives, and replaced by the click handlers before submitSingle sends it.
	 */
	private EnglishAnswer AnswerClass;
	/**
	 * StartTime is taken when the first question is requested; the elapsed whole seconds go with
	 * the report request.
	 */
	private long StartTime, StopTime;
	private boolean isRenWuTa;
	/**
	 * Launch extras; they supply the task id, course, book, chapter and section ids used by the
	 * requests below.
	 */
	private Bundle renwuta_bundle = new Bundle();
	private RelativeLayout rlZhishidian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		initView();
		initData();
	}

	private void initView() {

		setMimgTitle(R.drawable.title_renwuta);

		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);

		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(QUIT);

			}
		});

		renwuta_bundle = new Bundle();
		renwuta_bundle = this.getIntent().getExtras();
		isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity", false);
		renwuType = renwuta_bundle.getString("renwuType");
		Log.i("======", "传过来的renwuType：" + renwuType);
		// Only in task-tower mode is source set: zhenduantype "1" leads to the knowledge-point
		// report (67) and "2" to the exam-point report (62).
		if (isRenWuTa) {
			zhenduanType = renwuta_bundle.getString("zhenduantype");
			course_no = renwuta_bundle.getString("course_no");
			if (zhenduanType.equals("1")) {
				source = Const.SOURCE_ZHISHIDIAN;
				setMimgTitle(R.drawable.title_zhishidian);
			} else if (zhenduanType.equals("2")) {
				source = Const.SOURCE_KAODIAN;
				setMimgTitle(R.drawable.title_kaodian);
			}
			setMimgTitle(R.drawable.title_renwuta);
		}
	}

	/**
	 * Requests the first question with df "2" and empty exam code, last question id and last
	 * answer, whereas later requests from refresh fill these in.
	 */
	private void initData() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("renwuID", renwuta_bundle.getString("id"));
		map.put("df", "2");
		map.put("examCode", "");
		map.put("lastQid", "");
		map.put("lastType", "");
		map.put("last_answer", "");
		map.put("renwuType", renwuType);

		getData(map, 56);
		didStr = this.getIntent().getStringExtra("did");
		idStr = this.getIntent().getStringExtra("id");
		// Start of the timed session; the report request sends (StopTime - StartTime) / 1000, e.g.
		// 95,400 ms gives "95".
		StartTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 单选点击事件
	 * 
	 * @param v
	 */
	public void onSingleClick(View v) {
		// When Utils.isFastClick reports a too-quick click, the option's background goes back to
		// normal and nothing is submitted.
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件2");
			v.setBackgroundResource(R.drawable.xuanxiang_normal);
			showToast("请不要过快点击!");
		} else {
			v.setBackgroundResource(R.drawable.xuanxiang_selected);
			SingleFill singleFill = (SingleFill) rlZhishidian.findViewWithTag("singlefill");
			AnswerClass = new EnglishAnswer();
			AnswerClass = singleFill.onClick(v);
			// If the view yields no answer, a wrong, empty answer is submitted so the flow still
			// moves on to the next question.
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();
				AnswerClass.setResult("2");// 2是传给我这个方法算答错
				AnswerClass.setAnswer("");
			}
			submitSingle();
		}

	}

	/**
	 * 多选点击事件
	 * 
	 * @param v
	 */
	public void onMultSubmitClick(View v) {
		if (Utils.isFastClick()) {
			Log.i("bug", "多选点击事件2");
		} else {
			MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();
				AnswerClass.setResult("2"); // 2是传给我这个方法算答错
				AnswerClass.setAnswer("");
			}
			submitSingle();
		}

	}

	/**
	 * 填空点击事件
	 * 
	 * @param v
	 */
	public void onBlankSubmitClick(View v) {

		if (Utils.isFastClick()) {
			Log.i("bug", "填空选点击事件2");
		} else {
			BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlZhishidian.findViewWithTag("blankfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = blankFillSubmit.getEnglishAnswer();
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();
				AnswerClass.setResult("2"); // 2是传给我这个方法就算答错
				AnswerClass.setAnswer("");
			}
			submitSingle();
			Log.i("bug", "填空选点击事件1");
		}

	}

	/**
	 * 判断点击事件
	 * 
	 * @param v
	 */
	public void onJudgeSubmitClick(View v) {
		if (Utils.isFastClick()) {
			Log.i("bug", "判断点击事件2");
		} else {
			// An empty answer opens a notice and nothing is submitted, so the question stays until
			// a choice is made.
			JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = judgeParent.getEnglishAnswer();

			if ("".equals(AnswerClass.getAnswer())) {
				inidialog(BLANK_NOANSWER);
			} else {
				submitSingle();
				Log.i("bug", "判断点击事件1");
			}

		}

	}

	/**
	 * Handles every server reply: param[0] is the request number and param[1] the parsed reply;
	 * the progress dialog is dismissed after any of them.
	 */
	@Override
	public void refresh(Object... param) {
		int what = (Integer) param[0];
		Object obj = param[1];
		switch (what) {
		case 56:
			kdto = (KnowledgeDto) obj;
			// Success "1" means a question came back, "2" means the task is finished, and anything
			// else opens the dialog that closes the screen.
			if ("1".equals(kdto.getSuccess())) {

				if (AnswerClass == null) {
					AnswerClass = new EnglishAnswer();
				}
				AnswerClass.setResult("2");// 2是传给我这个方法就算人答错
				AnswerClass.setAnswer("");
				Log.i("bug", "刷出题目时,262重置AnswerClass");

				// An exerciseId of "0" carries no question, so the same request is sent again with
				// the returned exam code and last question id until a real question arrives.
				if (!"0".equals(kdto.getExerciseId())) {
					// did keeps the first comma-separated part of the exam code, e.g. "123,456"
					// gives "123"; it is later sent in the finish event and the report request.
					did = kdto.getExamCode().split("[,]")[0];
					question_type = kdto.getQuestion_type();

					// Only one question view is shown at a time, and the click handlers find it by
					// its tag; Const.CURRENT_QUESTION_TYPE is a shared static set to 1, 2, 4 or 3
					// for single, multi, blank and judge.
					rlZhishidian.removeAllViews();

					if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {// 单选
						Const.CURRENT_QUESTION_TYPE = 1;
						SingleFill singleFill = new SingleFill(mContext,
								(KnowledgeDto) obj);
						singleFill.setTag("singlefill");
						rlZhishidian.addView(singleFill);
					} else if (question_type
							.equals(Const.QUESTION_TYPE_STRING_MULTI)) {// 多选
						Const.CURRENT_QUESTION_TYPE = 2;
						MultFillSubmit multFillSubmit = new MultFillSubmit(
								mContext, (KnowledgeDto) obj);
						multFillSubmit.setTag("multfillsubmit");
						rlZhishidian.addView(multFillSubmit);
					} else if (question_type
							.equals(Const.QUESTION_TYPE_STRING_BLANK)) {// 填空
						Const.CURRENT_QUESTION_TYPE = 4;
						BlankFillSubmit blankFillSubmit = new BlankFillSubmit(
								mContext, (KnowledgeDto) obj);
						blankFillSubmit.setTag("blankfillsubmit");
						rlZhishidian.addView(blankFillSubmit);
					} else if (question_type
							.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {// 判断
						Const.CURRENT_QUESTION_TYPE = 3;
						JudgeParent judgeParent = new JudgeParent(mContext,
								(KnowledgeDto) obj);
						judgeParent.setTag("judgeparent");
						rlZhishidian.addView(judgeParent);
					}
				} else {

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("renwuID", renwuta_bundle.getString("id"));
					map.put("df", "");
					map.put("examCode", kdto.getExamCode());
					map.put("lastQid", kdto.getLastQid());
					map.put("lastType", "");
					map.put("last_answer", "");
					map.put("renwuType", renwuType);
					getData(map, 56);

				}
			} else if ("2".equals(kdto.getSuccess())) {
				StopTime = System.currentTimeMillis();

				// The finish event is built from the launch extras; a JSON error only skips the
				// event, and the report is still requested.
				try {
					JSONObject jo = new JSONObject();
					jo.put("bookID", renwuta_bundle.getString("book_id"));
					jo.put("jieID", renwuta_bundle.getString("jie_id"));
					jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
					jo.put("did", did);
					jo.put("tType", zhenduanType);
					jo.put("courseID", renwuta_bundle.getString("course_no"));

					SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("time", "" + (StopTime - StartTime) / 1000);
				map.put("did", did);
				// If source matches neither report kind, no report is requested.
				if (source == Const.SOURCE_ZHISHIDIAN) {
					getData(map, 67);
				} else if (source == Const.SOURCE_KAODIAN) {
					getData(map, 62);
				}
			} else {
				inidialog(WRONG);
			}

			break;
		case 60:
			KnowledgeDto kdto1 = (KnowledgeDto) obj;
			// A saved answer leads to the next question request, reusing the previous question's
			// next difficulty, exam code and last question id and adding whether the answer was
			// right and what it was.
			if (kdto1.getSuccess().equals("1")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("renwuID", renwuta_bundle.getString("id"));
				map.put("df", kdto.getNextDf());
				map.put("examCode", kdto.getExamCode());
				map.put("lastQid", kdto.getLastQid());

				map.put("lastType",
						AnswerClass.getResult().equals(
								Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
								: Const.LASTTYPE_WRONG);
				map.put("last_answer", AnswerClass.getAnswer());
				map.put("renwuType", renwuType);

				getData(map, 56);
			} else {
				inidialog(WRONG);
			}
			break;
		case 62:
		case 67:
			ReportDto rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				String htmlJS = rdto.getHtmlurl();
				// The report address gets "JS" inserted before ".html", e.g. "r/report.html"
				// becomes "r/reportJS.html", and the report screen then replaces this one.
				int position = htmlJS.indexOf(".html");

				StringBuffer sb = new StringBuffer(htmlJS);
				sb.insert(position, "JS");

				htmlJS = sb.toString();

				Intent intent = new Intent(this,
						ZhenduanReportEnglishActivity.class);

				intent.putExtra("did", "200++");
				intent.putExtra("html", htmlJS);
				intent.putExtra("id", idStr);

				startActivity(intent);
				finish();
			} else {
				showToast(rdto.message);
			}
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Wraps the flat string map as the only object of a JSON array under "list", with userID also
	 * at the top level, e.g. {a=1} becomes {list=[{"a":"1"}], userID=...}.
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map) {
		JSONObject params = new JSONObject();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			String value = map.get(name);
			try {
				params.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray jsonArray = new JSONArray();
		try {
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
	 * Sends the current answer as request 60 with fixed type "4"; course, book, chapter and
	 * section ids come from the launch extras, and the reply is handled in refresh case 60.
	 */
	public void submitSingle() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("course_id", renwuta_bundle.getString("course_no"));
		map.put("bookid", renwuta_bundle.getString("book_id"));
		map.put("zhangid", renwuta_bundle.getString("zhang_id"));
		map.put("jieid", renwuta_bundle.getString("jie_id"));
		map.put("exerciseId", AnswerClass.getExerciseId());
		map.put("type", "4");
		map.put("answer", AnswerClass.getAnswer());
		map.put("result", AnswerClass.getResult());
		getData(convertMap(map), 60);
	}

	/**
	 * Builds a non-cancelable notice: QUIT offers confirm (closes the screen) and cancel, WRONG
	 * only a confirm that closes the screen, BLANK_NOANSWER only a confirm that closes the dialog;
	 * any other number shows just the title.
	 */
	public void inidialog(int number) {
		MyDialog my = new MyDialog(RenWuTaZhishidianActivity.this);
		my.setTitle(this.getResources().getString(R.string.notice));

		switch (number) {
		case QUIT:
			my.setMessage(this.getResources().getString(
					R.string.areyousurestop));

			my.setPositiveButton(this.getResources().getString(
					R.string.comfirm),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					finish();
				}
			});

			my.setNegativeButton(this.getResources().getString(R.string.cancel),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});
			break;
		case WRONG:
			my.setMessage(this.getResources().getString(
					R.string.areyousurenodata));

			my.setNegativeButtonGone();

			my.setPositiveButton(this.getResources().getString(
					R.string.comfirm),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					finish();
				}
			});

			break;
		case BLANK_NOANSWER:
			my.setMessage(this.getResources().getString(
					R.string.areyousuresubmitnoanswer));

			my.setNegativeButtonGone();

			my.setPositiveButton(this.getResources().getString(
					R.string.comfirm),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			break;
		}
		my.setMessageSize((float) 18.0);
		my.setCancelable(false);
		my.show();

	}

	/**
	 * 监听后退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) opens the quit confirmation and is consumed;
		// held-key repeats and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			inidialog(QUIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
