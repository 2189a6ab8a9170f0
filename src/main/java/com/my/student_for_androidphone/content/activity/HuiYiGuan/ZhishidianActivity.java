/*
 * Runs a one-question-at-a-time practice session for either a knowledge point or an exam point,
 * chosen by Const.CURRENT_SOURCE, and ends by opening a diagnosis report. initData sends the first
 * question request, and each reply comes back through refresh under the same request number.
 * refresh shows the question; an answer click then calls submitSingle, whose reply asks for the
 * next question. When the server signals the set is finished, refresh records the chapter, fetches
 * the report and starts ZhenduanReportShareActivity. Question, answer and chapter requests are
 * snapshotted into request_map and request_int, so a failed reply can be resent up to five times.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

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

public class ZhishidianActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Answer for the question on screen. It is reset to result "2" with an empty answer whenever a
	 * new question arrives and filled from the question view on click. submitSingle reads it, and
	 * case 11 builds lastType and last_answer from it.
	 */
	private EnglishAnswer AnswerClass;
	private WebView mwbContent;
	/**
	 * Static, so the count carries over between instances of this screen; it is only written to
	 * the log.
	 */
	private static int click_num = 0;
	private static int submitSingle_num = 0;

	private RelativeLayout rlZhishidian;
	/**
	 * did is the first comma-separated part of the latest question's exam code, sent with the
	 * chapter, behaviour and report requests.
	 */
	private String kid, did, question_type, answer_num;
	/**
	 * Set once in initData; case 12 subtracts it from StopTime to send the session length in whole
	 * seconds.
	 */
	private long StartTime;
	private long StopTime;
	private KnowledgeDto kdto;
	private String activityName;
	/**
	 * Dialog kinds handed to inidialog.
	 */
	private final int QUIT = 1;
	private final int WRONG = 2;
	private final int BLANK_NOANSWER = 3;
	/**
	 * Read at the end of refresh: the progress dialog is dismissed only when this is true, so
	 * branches that immediately send a follow-up request set it false to keep the dialog up.
	 */
	private boolean isProgressDialogShow = false;
	/**
	 * Copy of the parameters of the last snapshotted request, with request_int holding its request
	 * number, so the retry branches in refresh can resend it unchanged.
	 */
	private HashMap<String, String> request_map = new HashMap<String, String>();
	private int request_int = 0;
	/**
	 * One retry counter per request kind, reset to zero whenever a fresh request of that kind is
	 * sent and incremented on each failed reply.
	 */
	private int request_retain_yiguan_startexam1 = 0;
	private int	request_retain_yiguan_startexam2 = 0;
	private int request_retain_yiguan_setstuchapters = 0;
	private int request_retain_yiguan_sendexerciseresultlist = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidiantest);

		initView();
		initData();

	}

	private void initView() {
		// The title image follows the source; any other source leaves the title unchanged.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			setMimgTitle(R.drawable.title_zhishidian);
		} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
			setMimgTitle(R.drawable.title_kaodian);
		}
		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);

		// 返回按钮响应
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The on-screen back button asks for confirmation rather than finishing directly,
				// the same as the hardware back key in onKeyDown.
				inidialog(QUIT, "");
			}
		});

	}

	private void initData() {
		activityName = this.getIntent().getStringExtra("activityName");

		// First-question request: examCode, lastQid, lastType and last_answer are sent empty
		// because nothing has been answered yet, and df starts at "2".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.HUIYIGUAN_SUBJECT);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("bookID", "");
		map.put("bookID2", Const.HUIYIGUAN_BOOKID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("df", "2");
		map.put("examCode", "");
		map.put("lastQid", "");
		map.put("lastType", "");
		map.put("last_answer", "");

		Log.i("MY","YIGUAN_STARTEXAM1 传递完参数");
		// Knowledge points use request 10 with kid; exam points use request 16 with kaodianID set
		// to the section ID. The map is snapshotted before sending so a failed reply can be
		// resent.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			isProgressDialogShow = false;
			map.put("kid", Const.HUIYIGUAN_ORDER_ID);
			catchQuestDataMap(request_map,map);
			request_int = 10;
			request_retain_yiguan_startexam1 = 0;
			getData(map, 10);
		} else {// 当来自考点
			isProgressDialogShow = false;
			map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);

			Log.i("======", "传递到zhishidianActivity里的：" + Const.HUIYIGUAN_SECTION_ID);
			catchQuestDataMap(request_map,map);
			request_int = 16;
			request_retain_yiguan_startexam2 = 0;
			getData(map, 16);
		}
		// Timing starts once the first request is sent, not when it is answered.
		StartTime = System.currentTimeMillis();
	}

	/**
	 * Required by View.OnClickListener; it does nothing, and the answer handlers below do the
	 * work.
	 */
	public void onClick(View v) {

	}

	/**
	 * Handles a tap on a single-choice option. A tap inside Utils.isFastClick's window is
	 * rejected: the option goes back to the normal background and a toast is shown. Otherwise the
	 * option is marked selected, and the answer is read from the view tagged "singlefill" and
	 * submitted at once.
	 */
	public void onSingleClick(View v) {
		click_num++;
		if (Utils.isFastClick()) {

			Log.i("bug", "单选点击事件NO ,click_num= " + click_num);
			v.setBackgroundResource(R.drawable.xuanxiang_normal);
			showToast("请不要过快点击!");
		} else {
			v.setBackgroundResource(R.drawable.xuanxiang_selected);
			SingleFill singleFill = (SingleFill) rlZhishidian
					.findViewWithTag("singlefill");
			AnswerClass = new EnglishAnswer();
			AnswerClass = singleFill.onClick(v);
			// If the view returns no answer, a result of "2" with an empty answer is submitted
			// instead of failing on null.
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();

				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
			}
			submitSingle();
			Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
		}
	}

	/**
	 * Same flow for multiple choice, reading the view tagged "multfillsubmit"; a fast repeat click
	 * is only logged.
	 */
	public void onMultSubmitClick(View v) {
		click_num++;
		if (Utils.isFastClick()) {

			Log.i("bug", "单选点击事件N ,click_num= " + click_num);
		} else {
			MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian
					.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();

				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
			}
			submitSingle();
			Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
		}
	}

	/**
	 * Same flow for fill-in-the-blank, reading the view tagged "blankfillsubmit".
	 */
	public void onBlankSubmitClick(View v) {
		click_num++;
		if (Utils.isFastClick()) {

			Log.i("bug", "单选点击事件N ,click_num= " + click_num);
		} else {
			BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlZhishidian
					.findViewWithTag("blankfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = blankFillSubmit.getEnglishAnswer();
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();

				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
			}
			submitSingle();
			Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
		}
	}

	/**
	 * Judgement question: unlike the other handlers, an empty answer is not submitted. It shows
	 * the BLANK_NOANSWER dialog instead, which only closes and lets the user answer.
	 */
	public void onJudgeSubmitClick(View v) {
		click_num++;
		if (Utils.isFastClick()) {

			Log.i("bug", "单选点击事件N ,click_num= " + click_num);
		} else {
			JudgeParent judgeParent = (JudgeParent) rlZhishidian
					.findViewWithTag("judgeparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = judgeParent.getEnglishAnswer();
			if ("".equals(AnswerClass.getAnswer())) {

				inidialog(BLANK_NOANSWER, "");
			} else {
				submitSingle();
				Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
			}
		}
	}

	/**
	 * Receives each server reply: param[0] is the request number passed to getData and param[1]
	 * the parsed result. Replies are chained: 10 or 16 show a question, and 11 confirms an answer
	 * and asks for the next. 12 records the chapter and asks for a report, and 13 or 22 opens it.
	 */
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		ReportDto rdto;
		switch (type) {

		case 10:
			isProgressDialogShow = true;
			kdto = (KnowledgeDto) param[1];
			// success "1" means a question came back and "2" means the set is finished; any other
			// value is a failure.
			if (kdto.getSuccess().equals("1")) {
				if (AnswerClass == null) {
					AnswerClass = new EnglishAnswer();
				}
				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
				// An exercise ID of "0" carries no question, so the request is sent again with the
				// exam code and last question ID from this reply and df left empty.
				if (kdto.getExerciseId().equals("0")) {
					isProgressDialogShow = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("courseID", Const.HUIYIGUAN_SUBJECT);
					map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
					map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
					map.put("bookID", "");
					map.put("bookID2", Const.HUIYIGUAN_BOOKID);
					map.put("df", "");
					map.put("examCode", kdto.getExamCode());
					map.put("lastQid", kdto.getLastQid());
					map.put("lastType", "");
					map.put("last_answer", "");
					map.put("kid", Const.HUIYIGUAN_ORDER_ID);
					catchQuestDataMap(request_map,map);
					request_int = 10;
					request_retain_yiguan_startexam1 = 0;
					getData(map, 10);
					Log.i("bug","303，YIGUAN_STARTEXAM1 请求失败再次请求");
				} else {
					// Example: an exam code "881,3,7" gives did "881".
					did = kdto.getExamCode().split("[,]")[0];

					question_type = kdto.getQuestion_type();
					rlZhishidian.removeAllViews();
					// 根据问题类型显示题目

					if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
						Const.CURRENT_QUESTION_TYPE = 1;
						SingleFill singleFill = new SingleFill(mContext, kdto);
						singleFill.setTag("singlefill");
						rlZhishidian.addView(singleFill);

					} else if (question_type
							.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
						Const.CURRENT_QUESTION_TYPE = 2;
						MultFillSubmit multFillSubmit = new MultFillSubmit(
								mContext, kdto);
						multFillSubmit.setTag("multfillsubmit");
						rlZhishidian.addView(multFillSubmit);

					} else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
						Const.CURRENT_QUESTION_TYPE = 4;
						BlankFillSubmit blankFillSubmit = new BlankFillSubmit(
								mContext, kdto);
						blankFillSubmit.setTag("blankfillsubmit");
						blankFillSubmit
								.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
						rlZhishidian.addView(blankFillSubmit);
					} else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
						Const.CURRENT_QUESTION_TYPE = 3;
						JudgeParent judgeParent = new JudgeParent(mContext, kdto);
						judgeParent.setTag("judgeparent");
						rlZhishidian.addView(judgeParent);

					}
				}
			} else if (kdto.getSuccess().equals("2")) {
				// Set finished: request 12 records the chapter with kidID, and request 47 logs a
				// behaviour entry whose ids carry the current did.
				isProgressDialogShow = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("bookID", Const.HUIYIGUAN_BOOKID);
				map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
				catchQuestDataMap(request_map,map);
				request_int = 12;
				request_retain_yiguan_setstuchapters = 0;
				getData(map, 12);
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				try {
					JSONObject jo = new JSONObject();
					jo.put("kID", Const.HUIYIGUAN_ORDER_ID);
					jo.put("bookID", Const.HUIYIGUAN_BOOKID);
					jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
					jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
					jo.put("did", did);
					jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
					map1.put("ids", jo);
					map1.put("userType", "1");
					map1.put("content", "");
					map1.put("xname", Const.XINGWEI_ZHISHIDIAN);
					map1.put("userID", userID);
					getData(map1, 47);
					// When verificationUseful(3) returns "2", one use is taken from the stored
					// remaining count for kind 3, e.g. 3 becomes 2, while a count of 0 is left as
					// is. "1" changes nothing.
					String useful = verificationUseful(3);
					if (useful.equals("1")) {

					} else if (useful.equals("2")) {
						int laveCount = getUserLaveCount(3);
						if (laveCount > 0) {
							laveCount--;
							saveUserLaveCount(3, laveCount);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {				
				// The counter starts at 0, so each of the first five failures resends the saved
				// request. The sixth shows the WRONG dialog with the server message, or with the
				// default text if reading it throws.
				if(++request_retain_yiguan_startexam1 <= 5) {
					isProgressDialogShow = false;
					getData(request_map, request_int);
				} else {
					String iMessage = "";
					try {
						iMessage = kdto.getMessage();
					}catch(Exception e){				
					}
					inidialog(WRONG,iMessage);	
				}
				
			}
			break;
		// Reply to a submitted answer. df, exam code and last question ID come from kdto, the
		// reply that delivered the question, not from this reply. lastType is the right or wrong
		// marker, chosen by whether the answer's result equals Const.RESULT_RIGHT.
		case 11:
			KnowledgeDto kdto2 = (KnowledgeDto) param[1];
			if (kdto2.getSuccess().equals("1")) {
				isProgressDialogShow = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", Const.HUIYIGUAN_SUBJECT);
				map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
				map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
				map.put("bookID", "");
				map.put("bookID2", Const.HUIYIGUAN_BOOKID);
				map.put("df", kdto.getNextDf());
				map.put("examCode", kdto.getExamCode());
				map.put("lastQid", kdto.getLastQid());
				map.put("lastType", (AnswerClass.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
						: Const.LASTTYPE_WRONG));
				map.put("last_answer", AnswerClass.getAnswer());
				Log.i("bug739","402，AnswerClass.getAnswer()="+AnswerClass.getAnswer()+";map="+map.toString());
				if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
					map.put("kid", Const.HUIYIGUAN_ORDER_ID);
					catchQuestDataMap(request_map,map);
					request_int = 10;
					request_retain_yiguan_startexam1 = 0;
					getData(map, 10);
				} else {// 当来自考点
					map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
					catchQuestDataMap(request_map,map);
					request_int = 16;
					request_retain_yiguan_startexam2 = 0;
					getData(map, 16);
				}
			} else {
				if(++request_retain_yiguan_sendexerciseresultlist <= 5) {
					isProgressDialogShow = false;
					// The answer request was sent wrapped by convertMap, so the retry wraps the
					// saved flat map the same way.
					getData(convertMap(request_map), request_int);
				} else {
					String iMessage = "";
					try {
						iMessage = kdto2.getMessage();
					}catch(Exception e){				
					}
					inidialog(WRONG,iMessage);	
				}
				
			}
			break;
		case 12:
			KnowledgeDto kdto3 = (KnowledgeDto) param[1];
			isProgressDialogShow = true;
			if (kdto3.getSuccess().equals("1")) {
				// Example: a start at 1,000 ms and a stop at 126,400 ms sends time "125", since
				// the division drops the remainder.
				StopTime = System.currentTimeMillis();
				isProgressDialogShow = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("time", (StopTime - StartTime) / 1000 + "");
				map.put("did", did);
				// Also kept in Const.HUIYIGUAN_DID, a static field that stays set after this
				// screen finishes.
				Const.HUIYIGUAN_DID = did;
				// The report request kind follows the source: 13 for a knowledge point, 22 for an
				// exam point or English, as in initData. Both land in the same case.
				if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
					getData(map, 13);
				} else {
					getData(map, 22);
				}
			} else {
				if(++request_retain_yiguan_setstuchapters <= 5) {
					isProgressDialogShow = false;
					getData(request_map, request_int);
				} else {
					showToast(kdto3.getMessage());
				}
			}
			break;
		case 13:
		case 22:
			// Report reply: "JS" is inserted before the first ".html" in the returned URL, e.g.
			// "r/report.html" becomes "r/reportJS.html". That page is opened in
			// ZhenduanReportShareActivity before this screen closes.
			isProgressDialogShow = true;
			rdto = (ReportDto) param[1];
			if (rdto.success.equals("1")) {
				String htmlJS = rdto.getHtmlurl();
				int position = htmlJS.indexOf(".html");
				StringBuffer sb = new StringBuffer(htmlJS);
				sb.insert(position, "JS");
				htmlJS = sb.toString();
				Intent intent = new Intent(this, ZhenduanReportShareActivity.class);
				intent.putExtra("html", htmlJS);
				intent.putExtra("did", did);
				intent.putExtra("level", rdto.getLevel());
				startActivity(intent);
				finish();
			} else {
				showToast(rdto.message);
			}
			break;
		// Exam-point counterpart of case 10. It also keeps the question's knowledge ID in kid, and
		// submitSingle takes the kids parameter from this same reply.
		case 16:
			isProgressDialogShow = true;
			kdto = (KnowledgeDto) param[1];
			if (kdto.getSuccess().equals("1")) {
				if (AnswerClass == null) {
					AnswerClass = new EnglishAnswer();
				}
				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
				if (kdto.getExerciseId().equals("0")) {
					isProgressDialogShow = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("courseID", Const.HUIYIGUAN_SUBJECT);
					map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
					map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
					map.put("bookID", "");
					map.put("bookID2", Const.HUIYIGUAN_BOOKID);
					map.put("df", "");
					map.put("examCode", kdto.getExamCode());
					map.put("lastQid", kdto.getLastQid());
					map.put("lastType", "");
					map.put("last_answer", "");
					map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
					catchQuestDataMap(request_map,map);
					request_int = 16;
					request_retain_yiguan_startexam2 = 0;
					getData(map, 16);
					Log.i("bug","303，YIGUAN_STARTEXAM2 请求失败再次请求");
				} else {
					did = kdto.getExamCode().split("[,]")[0];
					question_type = kdto.getQuestion_type();
					kid = kdto.getKnowledge_id();
					rlZhishidian.removeAllViews();
					// 根据问题类型显示题目

					if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
						Const.CURRENT_QUESTION_TYPE = 1;
						SingleFill singleFill = new SingleFill(mContext, kdto);
						singleFill.setTag("singlefill");
						rlZhishidian.addView(singleFill);

					} else if (question_type
							.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
						Const.CURRENT_QUESTION_TYPE = 2;
						MultFillSubmit multFillSubmit = new MultFillSubmit(
								mContext, kdto);
						multFillSubmit.setTag("multfillsubmit");
						rlZhishidian.addView(multFillSubmit);

					} else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
						Const.CURRENT_QUESTION_TYPE = 4;
						BlankFillSubmit blankFillSubmit = new BlankFillSubmit(
								mContext, kdto);
						blankFillSubmit.setTag("blankfillsubmit");
						blankFillSubmit
								.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
						rlZhishidian.addView(blankFillSubmit);
					} else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
						Const.CURRENT_QUESTION_TYPE = 3;
						JudgeParent judgeParent = new JudgeParent(mContext, kdto);
						judgeParent.setTag("judgeparent");
						rlZhishidian.addView(judgeParent);

					}
				}
			} else if (kdto.getSuccess().equals("2")) {
				isProgressDialogShow = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("bookID", Const.HUIYIGUAN_BOOKID);
				map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
				catchQuestDataMap(request_map,map);
				request_int = 12;
				request_retain_yiguan_setstuchapters = 0;
				getData(map, 12);
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				// Here the count is checked before the behaviour request: a negative stored count
				// leaves the switch without sending request 48. Otherwise one is subtracted before
				// the request is sent.
				String useful = verificationUseful(3);
				if (useful.equals("1")) {

				} else if (useful.equals("2")) {
					int laveCount = getUserLaveCount(3);
					if (laveCount < 0) {
						break;
					}
					laveCount--;
					saveUserLaveCount(3, laveCount);
				}

				try {
					// Unlike request 47, the exam-point behaviour entry carries no kID.
					JSONObject jo = new JSONObject();
					jo.put("bookID", Const.HUIYIGUAN_BOOKID);
					jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
					jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
					jo.put("did", did);
					jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
					map1.put("ids", jo);
					map1.put("userType", "1");
					map1.put("content", "");
					map1.put("xname", Const.XINGWEI_KAODIAN);
					map1.put("userID", userID);
					getData(map1, 48);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if(++request_retain_yiguan_startexam2 <= 5) {
					isProgressDialogShow = false;
					getData(request_map, request_int);
				} else {
					String iMessage = "";
					try {
						iMessage = kdto.getMessage();
					}catch(Exception e){				
					}
					inidialog(WRONG,iMessage);	
				}
				
			}
			break;
		case 47:
			Log.i("bug2", "行为知识点诊断！");
			break;
		case 48:
			Log.i("bug2", "行为考点诊断！");
			break;
		default:
			break;
		}
		// Runs after every case; see isProgressDialogShow.
		if (progressDialog != null && progressDialog.isShowing()
				&& isProgressDialogShow) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Wraps a flat parameter map into the shape request 11 takes: the entries become one JSON
	 * object at index 0 of an array under "list", next to userID. Example: {answer=A, result=1}
	 * gives list [{"answer":"A","result":"1"}] plus userID.
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map) {
		JSONObject params2 = new JSONObject();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			String value = map.get(name);
			try {
				params2.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(0, params2);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);
		return tmpmap;
	}

	/**
	 * Sends the current AnswerClass as request 11 for the exercise ID it carries, with type "3".
	 * For knowledge points kids is the order ID; for exam points it is the knowledge ID from kdto,
	 * so kdto must already hold the question being answered.
	 */
	public void submitSingle() {
		submitSingle_num++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("course_id", Const.HUIYIGUAN_SUBJECT);
		map.put("bookid", Const.HUIYIGUAN_BOOKID);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("exerciseId", AnswerClass.getExerciseId());
		map.put("type", "3");
		map.put("answer", AnswerClass.getAnswer());
		map.put("result", AnswerClass.getResult());
		Log.i("bug","提交答案 ,submitSingle_num= "+submitSingle_num+" ;MyAnswer= "+AnswerClass.getAnswer()
				+ ";result ="+AnswerClass.getResult());
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			map.put("kids", Const.HUIYIGUAN_ORDER_ID);
		} else {
			map.put("kids", kdto.getKnowledge_id());
		}
		isProgressDialogShow = false;
		catchQuestDataMap(request_map,map);
		request_int = 11;
		request_retain_yiguan_sendexerciseresultlist = 0;
		getData(convertMap(map), 11);
	}

	/**
	 * Builds a non-cancelable dialog, so it can only be closed by its buttons. QUIT offers
	 * confirm, which finishes, and cancel. WRONG shows the given message, or a default text when
	 * it is empty, and its only button finishes the screen. BLANK_NOANSWER only closes itself.
	 */
	public void inidialog(int type, String aMessage) {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case QUIT:
			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ZhishidianActivity.this.finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case WRONG:
			if (aMessage.equals("")) {
				my.setMessage(getResources().getString(R.string.areyousurenodata));
			} else {
				my.setMessage(aMessage);
			}
			my.setNegativeButtonGone();
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ZhishidianActivity.this.finish();
						}
					});
			break;

		case BLANK_NOANSWER:
			my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; only the first key event opens the quit dialog, so
		// holding the key does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(QUIT, "");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the contents of mapDesc with every entry of mapSrc; callers pass a freshly built
	 * map as mapSrc, so request_map matches the last snapshotted request.
	 */
	public void catchQuestDataMap (HashMap mapDesc, HashMap mapSrc) {
		if (mapDesc.size()>0) {
			mapDesc.clear();
		}
		Iterator it = mapSrc.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next().toString();
			mapDesc.put(key, mapSrc.get(key));
		}
	}

}
