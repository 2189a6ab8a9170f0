/*
 * Runs a task-tower English practice session from the launching intent's extras. It requests the
 * question list with code 57 and shows one question view per page in rlMiddle. It collects an
 * answer each time the learner submits a page. Replies are dispatched in refresh by code: 57 loads
 * the questions, 59 accepts the answer upload and sends the report request, 58 stores the report
 * page and sends a finish-task record, and 250 opens the English report screen. The upload path
 * follows the question type of the last page submitted, while the report path follows the catalog
 * type.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlMiddle;
	private String didStr,idStr;
	private String catalogID,ctype,BookID;
	private String result=Const.LASTTYPE_RIGHT;
	private List<KnowledgeDto> knowledgeDtoList;
	private List<EnglishAnswer> englishAnswerList;
	private EnglishAnswer englishAnswer;
	private String qids="";
	/**
	 * pagecount is the number of questions loaded; current_page is 1-based and reaches pagecount +
	 * 1 once the last page is submitted, which is what triggers the upload. Page p reads
	 * knowledgeDtoList index p - 1.
	 */
	private int pagecount=0;
	private int current_page=0;
	/**
	 * Question type of the page on screen. It decides which tagged view the submit handler looks
	 * up, and whether the quit, stop and destroy paths must reach the audio player (type 21).
	 */
	private int current_question_type=0;
	private String typename;
	private List<JSONArray> jsonArrayList=new ArrayList<JSONArray>();
	/**
	 * StartTime is set when initData finishes and StopTime when the upload reply arrives. The
	 * report's time field is their difference in whole seconds, e.g. 95300 ms gives "95".
	 */
	private long StartTime,StopTime;
	/**
	 * These three arrays are filled at the same index for each page of type 13, 14, 20 or 21: the
	 * answer upload, the report results and the report details.
	 */
	private JSONArray SendtoListJsonArray=new JSONArray();
	private JSONArray SendResulttoReportJsonArray=new JSONArray();
	private JSONArray SendDetailtoReportJsonArray=new JSONArray();
	/**
	 * Blank and video pages each append their qids plus a comma, so two pages give "x,y,"; audio
	 * pages add nothing.
	 */
	private String audioqids="";
	private String all_blankqids="";
	/**
	 * Dialog kinds taken by inidialog, each with its own message and buttons.
	 */
	private final int QUIT = 1,WRONG = 2,NO_ANSWER = 3;
	private boolean complete=false;//记录做没做选择题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		// initView must run first, because it loads renwuta_bundle from the intent extras that
		// initData reads.
		initView();
		initData();
	}
	private String htmlJS;
	private boolean isRenWuTa;
	/**
	 * Replaced in initView by the intent's extras. The activity needs extras, since getExtras
	 * returns null when there are none.
	 */
	private Bundle renwuta_bundle=new Bundle();
	private String renwuType;
	private String course_no;
	private String zhenduanType;

	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {	//返回按钮监听

			@Override
			public void onClick(View view) {
				inidialog(QUIT);
			}
		});
		renwuta_bundle = getIntent().getExtras();
		renwuType = renwuta_bundle.getString("renwuType");
		Log.i("======", "英语传过来的renwuType："+ renwuType);
		isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity", false);
		// zhenduanType and the global chapter id are set only when the RenWuTaActivity flag is
		// true. Otherwise zhenduanType stays null and is sent as tType in the finish record.
		if (isRenWuTa) {
			zhenduanType = renwuta_bundle.getString("zhenduantype");
			Const.RENWUTA_CHARPTER_ID = renwuta_bundle.getString("catalogid");
		}
	}

	private void initData() {
		try {
			BookID = renwuta_bundle.getString("book_id");
			ctype = renwuta_bundle.getString("catalogid");
			catalogID = renwuta_bundle.getString("jie_id");
			// A missing or empty catalogid becomes 9999, which matches no case, so typename stays
			// null. A non-numeric value throws, the catch below skips the request, and the lines
			// after the try still run.
			switch (ctype == null || ctype.equals("")?9999:Integer.parseInt(ctype)) {
			case 9901:
				typename = "词汇";
				break;
			case 9902:
				typename = "语法";
				break;
			case 9903:
				typename = "听力";
				break;
			case 9904:
				typename = "阅读理解";
				break;
			case 9905:
				typename = "完形填空";
				break;

			}
			// Request code 57 is the one refresh treats as the question list. Note that the ctype
			// key carries the zhang_id extra here.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", renwuta_bundle.getString("course_no"));
			map.put("catalogID", renwuta_bundle.getString("catalogid"));
			map.put("ctype", renwuta_bundle.getString("zhang_id"));
			map.put("renwuID", renwuta_bundle.getString("id"));
			map.put("renwuType", renwuType);
			getData(map, 57);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are read even if the request above failed. StartTime starts the answering clock
		// just after the question request is sent.
		didStr = getIntent().getStringExtra("did");
		idStr = getIntent().getStringExtra("id");
		StartTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void refresh(Object... param) {
		try {
			int methodType = (Integer) param[0];
			Object result = param[1];
			KnowledgeDto kdto = new KnowledgeDto();
			switch (methodType) {
			case 57:
				knowledgeDtoList = new ArrayList<KnowledgeDto>();
				knowledgeDtoList = (List<KnowledgeDto>) result;
				// The answer list is reset each time a question list arrives. An empty list shows
				// the WRONG dialog, whose confirm button closes the activity; otherwise page 1 is
				// shown.
				englishAnswerList = new ArrayList<EnglishAnswer>();
				if(knowledgeDtoList.size()<1){
					inidialog(WRONG);
				}else {
					pagecount=knowledgeDtoList.size();
					current_page=1;
					ChangeContent(current_page);
				}
				break;
			case 58:
				ReportDto rdto=(ReportDto) result;
				// On success the report page address is kept for case 250, and a finish-task
				// behavior record is sent with the ids from the bundle and the did from the
				// report.
				if(rdto.success.equals("1")){
					htmlJS=rdto.getHtmlurl();
					HashMap<String, String> params = new HashMap<String, String>();
					try {
						JSONObject jo=new JSONObject();
						jo.put("bookID", renwuta_bundle.getString("book_id"));
						jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
						jo.put("did", rdto.getDid());
						jo.put("jieID", renwuta_bundle.getString("jie_id"));
						jo.put("courseID", renwuta_bundle.getString("course_no"));
						jo.put("tType", zhenduanType);
						SendXingWei(Const.XINGWEI_FINISH_TASK_EN, "", jo);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else {
					showToast(rdto.message);
				}

				break;
			case 59:
				// Stopping the clock here means the reported time runs from initData until the
				// upload is accepted.
				StopTime = System.currentTimeMillis();
				kdto = (KnowledgeDto) result;
				if (kdto.getSuccess().equals("1")) {
					try {
						// 9901 and 9902 report from englishAnswerList; 9903 to 9905 report from
						// the page-indexed JSON arrays. A null or empty ctype throws here, and the
						// outer catch skips the report.
						switch (Integer.parseInt(ctype)) {
						case 9901:
							typename = "词汇";
							SendSingleMapToReport(englishAnswerList);
							break;
						case 9902:
							typename = "语法";
							SendSingleMapToReport(englishAnswerList);
							break;
						case 9903:
							typename = "听力";
							SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
							break;
						case 9904:
							typename = "阅读理解";
							SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
							break;
						case 9905:
							typename = "完形填空";
							SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
							break;

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failed upload shows the WRONG dialog, offering only the confirm button,
					// which closes the activity.
					inidialog(WRONG);
				}
				break;
			case 250:	//打开测试报告
				Log.i("XingWei", "RenWuTaZhishidianENActivity");
				// Opens the report with the stored page and a fixed did of "200++". finish() then
				// closes this activity, so back does not return to the questions.
				Intent mIntent = new Intent(this, ZhenduanReportEnglishActivity.class);
				mIntent.putExtra("html", htmlJS);
				mIntent.putExtra("did", "200"+"++");
				mIntent.putExtra("id", idStr);
				startActivity(mIntent);

				finish();
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Finds the current question view by the tag that ChangeContent gave it, and acts according to
	 * current_question_type.
	 */
	public void onSubmitClick(View view) {
		try {

			switch (current_question_type) {
			case 1:
				/* 单选题,填空选择题 */
				SingleFillJudgeSubmit singleFillJudgeSubmit = (SingleFillJudgeSubmit) rlMiddle
						.findViewWithTag("singlefilljudgesubmit");
				// Single-choice answers build up in englishAnswerList. Types 13, 14, 20 and 21
				// leave that list alone and record their pages in the JSON arrays instead.
				englishAnswer = singleFillJudgeSubmit.getEnglishAnswer();
				if (englishAnswer.getComplete()) {
					englishAnswer.setUserID(userID);
					englishAnswerList.add(englishAnswer);
					// With pagecount 3, the third submit makes current_page 4, which is greater
					// than 3, so the list is uploaded instead of showing another page.
					current_page++;
					if (current_page > pagecount) {
						try {
							SendSingleMapToList(englishAnswerList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ChangeContent(current_page);
					}
				} else {
					// The page and the answer list are left unchanged, so the learner answers the
					// same question again.
					inidialog(NO_ANSWER);
				}

				break;
			case 13:
			case 14:
				All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");

				// 遍历得到答案
				List<EnglishAnswer> blankAnswerList=all_blank.getEnglishAnswerList();
				// One completed sub-answer is enough to accept the page, so a partly answered
				// passage is still recorded.
				complete=false;
				for (int i=0;i<blankAnswerList.size();i++){
					if (blankAnswerList.get(i).getComplete()){
						complete=true;
						break;
					}
				}

				// 若是得到的答案为空，提醒并不加入list集合
				if (!complete){
					inidialog(NO_ANSWER);
					break;
				}
				else {
					JSONObject tmpparamstolist = new JSONObject();
					JSONObject tmpparamsresulttoreport = new JSONObject();
					JSONObject tmpparamsdetailtoreport = new JSONObject();
					try {
						tmpparamstolist.put("type", "3");
						tmpparamstolist.put("userID", userID);
						tmpparamstolist.put("result", all_blank.getResult());
						// The report result is LASTTYPE_RIGHT only when the view's result equals
						// RESULT_RIGHT; any other value counts as wrong.
						tmpparamsresulttoreport.put("result",all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT: Const.LASTTYPE_WRONG);
						tmpparamstolist.put("exerciseId", all_blank.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("id", all_blank.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("uAnswer", "");
						tmpparamsdetailtoreport.put("id", all_blank.getKdto().getExerciseId());
						tmpparamsdetailtoreport.put("sqids", all_blank.getQids());
						tmpparamsdetailtoreport.put("answers", all_blank.getAnswers());
						tmpparamstolist.put("bookid", renwuta_bundle.getString("book_id"));
						tmpparamstolist.put("answer", all_blank.getResult().equals(Const.RESULT_RIGHT)?"true":"false");//看整道大题对还是错
						tmpparamstolist.put("zhangid", renwuta_bundle.getString("zhang_id"));
						tmpparamstolist.put("jieid", renwuta_bundle.getString("jie_id"));
						tmpparamstolist.put("course_id", renwuta_bundle.getString("course_no"));
						tmpparamstolist.put("kids", all_blank.getKdto().getKnowledge_id());

						// Page p is stored at index p - 1, e.g. page 2 at index 1.
						// JSONArray.put(int, Object) pads any earlier gaps with null, for example
						// slots for single-choice pages, which never write here.
						SendtoListJsonArray.put(current_page - 1,tmpparamstolist);
						SendResulttoReportJsonArray.put(current_page-1,tmpparamsresulttoreport);
						SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
						audioqids = audioqids+all_blank.getQids()+",";
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The page still advances if building the JSON threw, so that page's slots stay
				// empty.
				current_page++;
				if (current_page>pagecount)
				{
					SendAudioToList(SendtoListJsonArray);
				} 
				else {
					ChangeContent(current_page);
				}
				break;
			case 20:
				Video video = (Video) rlMiddle.findViewWithTag("video");

				// 遍历得到答案
				List<EnglishAnswer> videoAnswerList=video.getEnglishAnswerList();
				// Same acceptance rule as the blank pages: at least one completed sub-answer.
				complete=false;
				for (int i=0;i<videoAnswerList.size();i++){
					if (videoAnswerList.get(i).getComplete()){
						complete=true;
						break;
					}
				}

				// 若是得到的答案为空，提醒并不加入list集合
				if (!complete){
					inidialog(NO_ANSWER);
					break;
				}
				else {
					JSONObject tmpparamstolist = new JSONObject();
					JSONObject tmpparamsresulttoreport = new JSONObject();
					JSONObject tmpparamsdetailtoreport = new JSONObject();
					try {
						tmpparamstolist.put("type", "3");
						tmpparamstolist.put("userID", userID);
						tmpparamstolist.put("result", video.getResult());
						tmpparamsresulttoreport.put("result",video.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT: Const.LASTTYPE_WRONG);
						tmpparamstolist.put("exerciseId", video.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("id", video.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("uAnswer", "");
						tmpparamsdetailtoreport.put("id", video.getKdto().getExerciseId());
						tmpparamsdetailtoreport.put("sqids", video.getQids());
						tmpparamsdetailtoreport.put("answers", video.getAnswers());
						tmpparamstolist.put("bookid", renwuta_bundle.getString("book_id"));
						tmpparamstolist.put("answer", video.getResult().equals(Const.RESULT_RIGHT)?"true":"false");//看整道大题对还是错
						tmpparamstolist.put("zhangid", renwuta_bundle.getString("zhang_id"));
						tmpparamstolist.put("jieid", renwuta_bundle.getString("jie_id"));
						tmpparamstolist.put("course_id", renwuta_bundle.getString("course_no"));
						tmpparamstolist.put("kids", video.getKdto().getKnowledge_id());

						SendtoListJsonArray.put(current_page - 1,tmpparamstolist);
						SendResulttoReportJsonArray.put(current_page-1,tmpparamsresulttoreport);
						SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
						// The same per-page record as the blank pages, built from the video view
						// and stored at index current_page - 1.
						audioqids = audioqids+video.getQids()+",";
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				current_page++;
				if (current_page>pagecount)
				{
					SendAudioToList(SendtoListJsonArray);
				}
				else {
					ChangeContent(current_page);
				}
				break;
			case 21:
				/* 听力 */
				Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
				Player player = audio.getPlayer();
				audio.getEnglishAnswerList();
				// The call above reads the answers into the view. Completeness is taken from the audio
				// view as a whole, not from each answer. The player is stopped before the view is
				// replaced.
				if (audio.getComplete()) {
					// Stopping playback here keeps the audio from running after ChangeContent
					// replaces the view.
					player.stop();
					JSONObject tmpparamstolist = new JSONObject();
					JSONObject tmpparamsresulttoreport = new JSONObject();
					JSONObject tmpparamsdetailtoreport = new JSONObject();
					try {
						tmpparamstolist.put("type", "3");
						tmpparamstolist.put("userID", userID);
						tmpparamstolist.put("result", audio.getResult());
						tmpparamsresulttoreport.put("result",audio.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT: Const.LASTTYPE_WRONG);
						tmpparamstolist.put("exerciseId", audio.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("id", audio.getKdto().getExerciseId());
						tmpparamsresulttoreport.put("uAnswer", "");
						tmpparamsdetailtoreport.put("id", audio.getKdto().getExerciseId());
						tmpparamsdetailtoreport.put("sqids", audio.getQids());
						tmpparamsdetailtoreport.put("answers", audio.getAnswers());
						tmpparamstolist.put("bookid", renwuta_bundle.getString("book_id"));
						tmpparamstolist.put("answer", audio.getResult().equals(Const.RESULT_RIGHT)?"true":"false");//看整道大题对还是错
						tmpparamstolist.put("zhangid", renwuta_bundle.getString("zhang_id"));
						tmpparamstolist.put("jieid", renwuta_bundle.getString("jie_id"));
						tmpparamstolist.put("course_id", renwuta_bundle.getString("course_no"));
						tmpparamstolist.put("kids", audio.getKdto().getKnowledge_id());

						SendtoListJsonArray.put(current_page - 1,tmpparamstolist);
						SendResulttoReportJsonArray.put(current_page-1,tmpparamsresulttoreport);
						SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					current_page++;
					if (current_page > pagecount) {
						SendAudioToList(SendtoListJsonArray);
					} else {
						ChangeContent(current_page);
					}
				} else {
					inidialog(NO_ANSWER);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike onSubmitClick, there is no completeness check: each press records the answer and
	 * advances.
	 */
	public void onBlankSubmitClick(View view) {
		BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle
				.findViewWithTag("blankfillsubmit");
		englishAnswer = blankFillSubmit.getEnglishAnswer();
		englishAnswer.setUserID(userID);
		englishAnswerList.add(englishAnswer);
		current_page++;
		if (current_page > pagecount) {
			try {
				SendSingleMapToList(englishAnswerList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ChangeContent(current_page);
		}
	}

	/**
	 * page is 1-based. Any previous view is removed first, so only one question view, carrying the
	 * tag the submit handlers look up, is in rlMiddle at a time. The last page gets the
	 * submit-style button, except for types 13 and 14. An unknown type leaves the area empty, and
	 * an out-of-range page throws into the catch.
	 */
	public void ChangeContent(int page) {
		try {
			String tmp = knowledgeDtoList.get(page - 1).getQuestion_type();
			current_question_type = Integer.parseInt(tmp);
			rlMiddle.removeAllViews();
			switch (current_question_type) {
			case 1:
			/* 单选题,填空选择题 */
				SingleFillJudgeSubmit singlefilljudgesubmit = new SingleFillJudgeSubmit(
						mContext, knowledgeDtoList.get(page-1));

				singlefilljudgesubmit.setTag("singlefilljudgesubmit");
				if (page == pagecount) {
					singlefilljudgesubmit
							.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				}
				rlMiddle.addView(singlefilljudgesubmit);
				break;
			case 4:
			/* 填空题 */
				BlankFillSubmit blankfillsubmit = new BlankFillSubmit(
						mContext, knowledgeDtoList.get(page-1));
				blankfillsubmit.setTag("blankfillsubmit");
				if (page == pagecount) {
					blankfillsubmit
							.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
				}
				rlMiddle.addView(blankfillsubmit);
				break;
			case 13:
			case 14:
				All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(page - 1));
				all_blank.setTag("all_blank");

				rlMiddle.addView(all_blank);
				break;
			case 20:
				Video video = new Video(mContext, knowledgeDtoList.get(page - 1));
				if (page == pagecount) {
					video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				}
				video.setTag("video");
				rlMiddle.addView(video);
				break;

			case 21:
			/* 听力 */
				Audio audio = new Audio(mContext, knowledgeDtoList.get(page - 1));

				if (page == pagecount) {
					audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				}
				audio.setTag("audio");
				rlMiddle.addView(audio);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one upload record per answer in list order, with the ids from the bundle, and sends
	 * it as code 59 together with the user id.
	 */
	public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < englishAnswerList.size(); i++) {
			JSONObject tmpparams = new JSONObject();
			tmpparams.put("type", 3);
			tmpparams.put("userID", userID);
			tmpparams.put("result", englishAnswerList.get(i).getResult());
			tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
			tmpparams.put("bookid", renwuta_bundle.getString("book_id"));
			tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
			tmpparams.put("zhangid", renwuta_bundle.getString("zhang_id"));
			tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));
			tmpparams.put("course_id", renwuta_bundle.getString("course_no"));
			tmpparams.put("kids", englishAnswerList.get(i).getKids());
			jsonArray.put(i, tmpparams);
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("userID", userID);
		tmpmap.put("list", jsonArray);
		getData(tmpmap, 59);
	}

	/**
	 * Sends the page-indexed array as built. Any null slots from skipped pages go with it.
	 */
	public void SendAudioToList(JSONArray SendtoListJsonArray)
	{
		try {
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", SendtoListJsonArray);
			getData(tmpmap, 59);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This report counts any result other than RESULT_WRONG as right. It sends no detail array and
	 * an empty sqids, and it reports the answering time and typename.
	 */
	public void SendSingleMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException
	{
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < englishAnswerList.size(); i++) {
				JSONObject tmpparams = new JSONObject();
				tmpparams.put("result", englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)?Const.LASTTYPE_WRONG:Const.LASTTYPE_RIGHT);
				tmpparams.put("id",englishAnswerList.get(i).getExerciseId());
				jsonArray.put(i, tmpparams);
			}
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("results", jsonArray);
			tmpmap.put("bookID2",  renwuta_bundle.getString("book_id"));
			tmpmap.put("zhangid",renwuta_bundle.getString("jie_id"));
			tmpmap.put("sqids","");
			tmpmap.put("catalogID", renwuta_bundle.getString("zhang_id"));
			// Whole seconds by integer division, e.g. 61999 ms gives "61".
			tmpmap.put("time",(StopTime-StartTime)/1000+"");//计算答题时间
			tmpmap.put("ctype",typename);
			tmpmap.put("renwuID", renwuta_bundle.getString("id"));
			getData(tmpmap, 58);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports the per-page results and details together. catalogID here is the catalogid extra
	 * rather than zhang_id.
	 */
	public void SendAudioToReport(JSONArray jsonArray,JSONArray DetailJsonArray)
	{
		try {
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("results", jsonArray);
			tmpmap.put("resultExerciseDetail",DetailJsonArray);
			tmpmap.put("bookID2",  renwuta_bundle.getString("book_id"));
			tmpmap.put("zhangid",renwuta_bundle.getString("zhang_id"));
			tmpmap.put("catalogID",  renwuta_bundle.getString("catalogid"));
			tmpmap.put("time",(StopTime-StartTime)/1000+"");//计算答题时间
			tmpmap.put("ctype",typename);
			tmpmap.put("renwuID", renwuta_bundle.getString("id"));
			getData(tmpmap, 58);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The default confirm button closes the activity, first cancelling the audio timer and
	 * stopping the player on a listening page. NO_ANSWER swaps confirm for one that only closes
	 * the dialog and hides cancel. WRONG hides cancel, leaving confirm as the only way out. The
	 * dialog cannot be dismissed by tapping outside it.
	 */
	public void inidialog(int DialogType)
	{
		try {
			MyDialog my = new MyDialog(
					RenWuTaZhishidianENActivity.this);
			my.setTitle(getResources().getString(R.string.notice));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On a listening page the timer and the player are stopped before finish(), so
					// neither outlives the activity.
					if (current_question_type==21) {
						Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
						Player player = audio.getPlayer();
						audio.mTimer.cancel();
						player.stop();
					}
					finish();
				}
			});
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			switch (DialogType)
			{
				case QUIT:
					my.setMessage(getResources().getString(R.string.areyousurestop));
					break;
				case NO_ANSWER:
					my.setMessage(getResources().getString(R.string.areyousuregonull));
					my.setNegativeButtonGone();
					my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					break;
				case WRONG:
					my.setMessage(getResources().getString(R.string.areyousurenodata));
					my.setNegativeButtonGone();
					break;
				default:
					break;
			}
			my.setMessageSize(18.0F);
			my.setCancelable(false);
			my.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	@Override
	public void onStop() {
		super.onStop();
		// On a listening page an audio view is expected to be present. Playback is paused here and
		// stopped in onDestroy.
		if (current_question_type==21)
		{
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (current_question_type==21)
		{
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event of a press opens the quit dialog, so holding back does not
		// stack dialogs. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			inidialog(QUIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
