/*
 * Runs one diagnostic English question session: it asks for a batch of questions, shows them one
 * page at a time in rlMiddle, collects the student's answers and posts them back. Requests go
 * through getData with a numeric flag, and refresh receives a flag in param[0]; the flags 255 and
 * 257 that refresh handles match the ones this class sends. typeEN steps from "1" to "2" and from
 * "2" to "3" as each batch runs out, and an empty "3" batch opens the report page. The views in
 * rlMiddle are found by string tag, and current_page and pagecount decide when a batch ends and
 * its answers are sent.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.service.DataService;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.All_Blank;
import com.my.student_for_androidphone_hyg.content.view.Audio1;
import com.my.student_for_androidphone_hyg.content.view.BlankFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.Player;
import com.my.student_for_androidphone_hyg.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone_hyg.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点页面
 **/
public class ZhishidianENActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The current batch of questions; ChangeContent reads item position - 1 for the 1-based page
	 * number.
	 */
	private List<KnowledgeDto> knowledgeDtoList;
	/**
	 * Answers collected for the current batch; each request built from them clears it afterwards,
	 * and cases 13, 14, 20 and 21 replace it with the list held by the question view.
	 */
	private List<EnglishAnswer> englishAnswerList;

	// 当前局域
	private RelativeLayout rlMiddle;
	private String typename;
	public static String parentId;
	/**
	 * Read from the intent's "type" extra and later changed here from "1" to "2" and from "2" to
	 * "3"; it must be a numeric string because initData and SendSingleMapToList call
	 * Integer.parseInt on it.
	 */
	public static String typeEN;  //试题类型
	/**
	 * Sent as "zhenduanid" in follow-up requests and passed as "did" to the report page; this
	 * class never assigns it.
	 */
	public static String zhenduanId;
	private EnglishAnswer englishAnswer;

	private String result = Const.LASTTYPE_RIGHT;

	private long StartTime, StopTime;
	private String BookID, catalogID;
	private String qids = "";

	/**
	 * pagecount is the size of the current batch; current_page is 1-based, and a value above
	 * pagecount means the batch is finished.
	 */
	private int pagecount = 0;// 页数
	private int current_page = 0;// 当前页数
	/**
	 * Question type of the page on screen; it stays 0 until the first page is shown, and the
	 * checks for 21 decide whether an audio view is looked up and stopped.
	 */
	private int current_question_type = 0;

	private List<JSONArray> jsonArrayList = new ArrayList<JSONArray>();
	/**
	 * Filled at index current_page - 1 for cases 13, 14 and 21, so each answer stays in its page's
	 * slot; org.json pads any skipped slots with null.
	 */
	private JSONArray SendtoListJsonArray = new JSONArray();
	private JSONArray SendResulttoReportJsonArray = new JSONArray();
	private JSONArray SendDetailtoReportJsonArray = new JSONArray();
	/**
	 * Accumulates the qids of each All_Blank page, each followed by a comma.
	 */
	private String audioqids = "";
	private String all_blankqids = "";

	private final int QUIT = 0x00000001;
	private final int WRONG = 0x00000002;
	private final int NO_ANSWER = 0x00000003;

	private boolean complete = false;
	
	
	private String state = "1";
	/**
	 * Starts at "2" and is replaced by the first question's difficulty level each time a batch
	 * loads; the grammar request resets it to "2" when there is no previous answer.
	 */
	private String df = "2";//做题难度级别
	/**
	 * The first listening question's exercise id, sent as lastQid when the listening answers are
	 * posted.
	 */
	private String tingliId = "";//听力题id
	private String pid = "";
	/**
	 * pid is taken from the first listening sub-item only once, with hadPid guarding it; for type
	 * "1" pid is overwritten on every batch with the first question's kaochafangxiang.
	 */
	private boolean hadPid = false;
	/**
	 * Set once a non-empty batch has been shown; onResume uses it to decide whether to rebuild the
	 * first page.
	 */
	private boolean abc = false;

	/** 初始化界面 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before initView looks up rlMiddle, and initView has to read
		// typeEN before initData sends it and parses it.
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();
	}

	/**
	 * Reads the "parent_id" and "type" extras into the static fields. The title back button opens
	 * the quit dialog instead of closing at once, the same as the hardware back key.
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_zhenduan);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		parentId =getIntent().getStringExtra("parent_id");
		typeEN = getIntent().getStringExtra("type");
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
	}

	/**
	 * Sends the first request with flag 255, using zhenduanid "0" and type2 "3", then maps typeEN
	 * 1 to 5 to a display name. A type outside 1 to 5 leaves typename null, and a non-numeric type
	 * throws at parseInt. StartTime records when the session began.
	 */
	private void initData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("bookID", Const.Englishbook.getBookID());
		map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
		Log.i("=======", "bookid===" + Const.Englishbook.getBookID());
		Log.i("=======", "zhangID===" + Const.HUIYIGUAN_CHARPTER_ID);
		map.put("type", typeEN);
		map.put("type2", "3");
		map.put("parent_id", parentId);
		Log.i("1111111111", "父id："+parentId);
		map.put("zhenduanid", "0");
		getData(map, 255);
		
		Const.NEWENGLISHTAG = "703";

		BookID = Const.HUIYIGUAN_BOOKID;
		catalogID = Const.HUIYIGUAN_SECTION_ID;
		int name= Integer.parseInt(typeEN);
		switch (name) {
		case 1:
			typename = "词汇";
			break;
		case 2:
			typename = "语法";
			break;
		case 3:
			typename = "听力";
			break;
		case 4:
			typename = "完形填空";
			break;
		case 5:
			typename = "阅读理解";
			break;
		}
		StartTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * param[0] is the request flag and param[1] its result object; the progress dialog is
	 * dismissed after every flag, including ones this switch does not handle.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int methodFlag = (Integer) param[0];
		Object object = param[1];
	KnowledgeDto kdto = new KnowledgeDto();
		switch (methodFlag) {
		case 255:
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) object;			
			knowledgeDtoList = (List<KnowledgeDto>) object;
			englishAnswerList = new ArrayList<EnglishAnswer>();
			Log.i("======", "knowledgeDtoList:" + knowledgeDtoList.size());
			// A non-empty batch sets df, the listening id and pid, resets paging to page 1 and
			// shows it. For example, three questions give pagecount 3, and the batch ends when
			// current_page reaches 4.
			if (knowledgeDtoList.size() != 0) {
				df = knowledgeDtoList.get(0).getDefficulty_level();
				if (typeEN.equals("3")) {
					tingliId = knowledgeDtoList.get(0).getExerciseId();
					if (knowledgeDtoList.get(0).getEnglishSubList().size() == 0) {
						// A listening batch whose first question has no sub-items cannot be shown,
						// so the no-data dialog is opened, and its confirm button closes the
						// screen.
						inidialog(2);
						break;
					}			
					if(!hadPid){
						pid = ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(0)).getPid();
						hadPid = true;
					}
					Log.i("=====", "听力题的id："+tingliId);
				}else if(typeEN.equals("1")){
					pid = knowledgeDtoList.get(0).getKaochafangxiang();
					
				}
				pagecount = knowledgeDtoList.size();
				current_page = 1;
				ChangeContent(current_page);
				abc = true;
				break;
			} else {
				//语法题数据取完，重新获取听力题
				if (typeEN.equals("2")) {
					typeEN = "3";
					englishAnswerList.clear();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("userID", userID);
					map.put("bookID", Const.Englishbook.getBookID());
					map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
					map.put("type", typeEN);
					map.put("type2", "3");
					map.put("zhenduanid", zhenduanId);
					map.put("df", "2");
					map.put("lastQid", "");
					map.put("last_true", "");
					JSONArray jsar = new JSONArray();				
					map.put("list", jsar);
					getData(map, 255);	
					break;
				}
				//听力题数据取完，跳转到下个页面
				if (typeEN.equals("3")) {
					DataService.which = 1;
					SharedPreferences sp=getSharedPreferences("newEnglish", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("zhishi", false);
					editor.commit();
					Intent intent = new Intent(ZhishidianENActivity2.this,
							ZhenduanReportEnglishActivity2.class);
					intent.putExtra("did", zhenduanId);
					Log.i("======", "跳页面诊断id："+zhenduanId);
					startActivity(intent);
					finish();
				}
			}
			break;
		// With typeEN "1", SendZhiShiXiangXiXinXi posts the answers under flag 257 and switches
		// typeEN to "2", so if that result comes back under 257 it takes the grammar branch below.
		case 257:
			kdto = (KnowledgeDto) object;
			if (typeEN.equals("1")) {
				SendZhiShiXiangXiXinXi(englishAnswerList);
				englishAnswerList.clear();
				break;
			} else if (typeEN.equals("2")) {
				String lastqid;
				String last_true;
				String last_answer;
				String kid;
				// The grammar request is built from the last collected answer only. A result of
				// "2" is sent as last_true "0", and any other result is passed on unchanged; with
				// no answers, every field is empty and df goes back to "2".
				if (englishAnswerList.size() != 0) {

					lastqid = englishAnswerList.get(englishAnswerList.size() - 1)
							.getExerciseId();
					kid = englishAnswerList.get(englishAnswerList.size() - 1)
							.getKids();
					if (englishAnswerList.get(englishAnswerList.size() - 1)
							.getResult().equals("2")) {
						last_true = "0";
					} else {
						last_true = 
								englishAnswerList.get(englishAnswerList.size() - 1)
								.getResult();
					}
					
					last_answer = 
							englishAnswerList.get(englishAnswerList.size() - 1)
							.getAnswer();
				} else {
					lastqid = "";
					kid = "";
					last_true = "";
					last_answer = "";
					df = "2";
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userID", userID);
				map.put("bookID", Const.Englishbook.getBookID());
				map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
				map.put("type", typeEN);
				map.put("type2", "3");
				map.put("zhenduanid", zhenduanId);
				Log.i("=======", "语法题上一道题的诊断id："+zhenduanId);
				Log.i("=======", "语法题上一道题的章id："+Const.HUIYIGUAN_CHARPTER_ID);
				map.put("df", df);
				map.put("lastQid", lastqid);
				map.put("kid", kid);
				map.put("last_true", last_true);
				map.put("last_answer", last_answer);
				Log.i("=======", "上一道题的答题详情：lastQid  " + lastqid);
				Log.i("=======", "上一道题的答题详情：kid  " + kid);
				Log.i("=======", "上一道题的答题详情：last_true  " + last_true);
				Log.i("=======", "上一道题的答题详情：last_answer  " + last_answer);
				Log.i("=======", "上一道题的答题详情：df  " + df);
				getData(map, 255);

				englishAnswerList.clear();
				break;
			} else if (typeEN.equals("3")) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userID", userID);
				map.put("bookID", Const.Englishbook.getBookID());
				map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
				map.put("type", typeEN);
				map.put("type2", "3");
				map.put("zhenduanid", zhenduanId);
				Log.i("=======", "听力题上一道题的诊断id："+zhenduanId);
				map.put("df", df);
				map.put("lastQid", tingliId);
				Log.i("=======", "听力上一道题的答题详情：答案集合长度：  " + englishAnswerList.size());	
				// With no listening answers there is nothing to send, so the no-data dialog closes
				// the screen.
				if (englishAnswerList.size() == 0) {
					inidialog(2);
					break;
				}
				// Here last_true is "0" when the last result is "2" and "1" otherwise. Every
				// answer goes into the list with a fixed df of "2" and the shared pid.
				String last_true;
				if (englishAnswerList.get(englishAnswerList.size() - 1)
						.getResult().equals("2")) {
					last_true = "0";
				} else {
					last_true = "1";
				}
				map.put("last_true", last_true);
				JSONArray jsar = new JSONArray();
				for (int j = 0; j < englishAnswerList.size(); j++) {
					try {
						JSONObject job = new JSONObject();
						job.put("exerciseId", englishAnswerList.get(j)
								.getExerciseId());
						job.put("result", englishAnswerList.get(j)
								.getResult());
						job.put("answer", englishAnswerList.get(j)
								.getAnswer());
						job.put("df", "2");
						job.put("kids", englishAnswerList.get(j)
								.getKids());
						job.put("pid", pid);
						jsar.put(j, job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				Log.i("=======", "听力上一道题的答题详情：lastQid：  " + tingliId);
				Log.i("=======", "听力上一道题的答题详情：last_true：  " + englishAnswerList.get(englishAnswerList.size() - 1)
						.getResult());
				Log.i("=======", "听力上一道题的答题详情：df  " + df);
				map.put("list", jsar);
				getData(map, 255);
			}
			break;
		// Only a success value of "1" moves on to the report. When verificationUseful(3) returns
		// "2" and getUserLaveCount(3) is above 0, a flag 49 request is sent and the stored count
		// drops by one, so a count of 2 becomes 1.
		case 23:
			ReportDto rdto = (ReportDto) object;
			if (rdto.success.equals("1")) {

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				try {
					String useful = verificationUseful(3);
					if (useful.equals("1")) {

					} else if (useful.equals("2")) {
						int laveCount = getUserLaveCount(3);
						if (laveCount > 0) {
							JSONObject jo = new JSONObject();
							jo.put("bookID", Const.HUIYIGUAN_BOOKID);
							jo.put("catalogID", Const.HUIYIGUAN_SECTION_ID);
							jo.put("ctype", Const.HUIYIGUAN_CHARPTER_ID);
							jo.put("did", rdto.getDid());
							jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
							map1.put("ids", jo);
							map1.put("userType", "1");
							map1.put("content", "");
							map1.put("xname", Const.XINGWEI_ENGLISH);
							map1.put("userID", userID);
							getData(map1, 49);
							laveCount--;
							saveUserLaveCount(3, laveCount);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The report activity gets the returned html URL and a fixed "did" value, and this
				// screen closes.
				String htmlJS = rdto.getHtmlurl();
				Intent intent = new Intent(ZhishidianENActivity2.this,
						ZhenduanReportEnglishActivity.class);
				intent.putExtra("html", htmlJS);// 需要传递的参数
				intent.putExtra("did", "200++");
				
				startActivity(intent);
				finish();
			} else {
				showToast(rdto.message);
			}
			break;

		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 跳到下一道题
	 * **/
	public void onSubmitClick(View v) {
		// 判断做题是否完成

		switch (current_question_type) {
		// Each case below finds the current question view by the tag ChangeContent gave it. An
		// incomplete answer opens dialog 3 and keeps the page; otherwise current_page moves on,
		// and once it passes pagecount the batch's answers are sent instead of showing another
		// page. Case 1 (single choice) adds one answer per page.
		case 1:
			// 单选题
			SingleFillJudgeSubmit singleFillJudgeSubmit = (SingleFillJudgeSubmit) rlMiddle
					.findViewWithTag("singlefilljudgesubmit");

			englishAnswer = singleFillJudgeSubmit.getEnglishAnswer();

			if (!englishAnswer.getComplete()) {
				// 若未完成
				inidialog(3);
			} else {
				// 若完成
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

			break;
		case 13:
		case 14:
			// 完形填空+阅读理解
			All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");

			// A cloze or reading page counts as done when at least one of its sub-answers is
			// complete, not all of them.
			englishAnswerList = all_blank.getEnglishAnswerList();
			complete = false;

			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete()) {
					complete = true;
					break;
				}
			}

			if (!complete) {
				inidialog(3);
				break;
			}

			JSONObject tmpparamstolist = new JSONObject(); // 报告默认格式
			JSONObject tmpparamsresulttoreport = new JSONObject(); // 报告结果
			JSONObject tmpparamsdetailtoreport = new JSONObject(); // 报告详情
			try {
				// 报告默认格式
				tmpparamstolist.put("type", "3");
				tmpparamstolist.put("userID", userID);
				tmpparamstolist.put("result", all_blank.getResult());

				tmpparamsresulttoreport
						.put("result",
								all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
										: Const.LASTTYPE_WRONG);

				tmpparamstolist.put("exerciseId", all_blank.getKdto()
						.getExerciseId());
				tmpparamsresulttoreport.put("id", all_blank.getKdto()
						.getExerciseId());
				tmpparamsresulttoreport.put("uAnswer", "");
				tmpparamsdetailtoreport
						.put("id", all_blank.getKdto().getExerciseId());
				tmpparamsdetailtoreport.put("sqids", all_blank.getQids());
				tmpparamsdetailtoreport.put("answers", all_blank.getAnswers());
				tmpparamstolist.put("bookid", Const.HUIYIGUAN_BOOKID);
				tmpparamstolist.put(
						"answer",
						all_blank.getResult().equals(Const.RESULT_RIGHT) ? "true"
								: "false");
				tmpparamstolist.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
				tmpparamstolist.put("jieid", Const.HUIYIGUAN_SECTION_ID);
				tmpparamstolist.put("course_id", Const.HUIYIGUAN_SUBJECT);
				tmpparamstolist.put("kids", all_blank.getKdto().getKnowledge_id());

				// 按当前页号放到第N位
				SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
				SendResulttoReportJsonArray.put(current_page - 1,
						tmpparamsresulttoreport);
				SendDetailtoReportJsonArray.put(current_page - 1,
						tmpparamsdetailtoreport);
				audioqids += all_blank.getQids() + ",";
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 页面++
			current_page++;
			if (current_page > pagecount) {
				// Cloze and reading batches post the indexed array under flag 21 instead of the
				// answer list.
				SendAudioToList(SendtoListJsonArray);
			} else {

				ChangeContent(current_page);
			}
			break;
		case 20:
			// 视频题
			Video1 video = (Video1) rlMiddle.findViewWithTag("video");

			// Video pages use the same check that at least one answer is complete, but build no
			// JSON records before moving on.
			englishAnswerList = video.getEnglishAnswerList();
			complete = false;

			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete()) {
					complete = true;
					break;
				}
			}

			if (!complete) {
				inidialog(3);
				break;
			}

			// 页面++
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

			break;

		// For audio pages, completion comes from the view itself, and playback is stopped before
		// leaving the page. The JSON records are filled as in case 13/14, but the last page sends
		// englishAnswerList through SendSingleMapToList.
		case 21:
			Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
			Log.i("======", "不知为什么走这里了");
			Player player = audio.getPlayer();

			englishAnswerList = audio.getEnglishAnswerList();

			if (!audio.getComplete()) {
				inidialog(3);
				break;
			}
			player.stop();

			JSONObject tmpparamstolist1 = new JSONObject(); // 报告默认格式
			JSONObject tmpparamsresulttoreport1 = new JSONObject(); // 报告结果
			JSONObject tmpparamsdetailtoreport1 = new JSONObject(); // 报告详情
			try {
				// 报告默认格式
				tmpparamstolist1.put("type", "3");
				tmpparamstolist1.put("userID", userID);
				tmpparamstolist1.put("result", audio.getResult());

				tmpparamsresulttoreport1.put("result", audio.getResult()
						.equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
						: Const.LASTTYPE_WRONG);

				tmpparamstolist1.put("exerciseId", audio.getKdto()
						.getExerciseId());
				tmpparamsresulttoreport1.put("id", audio.getKdto()
						.getExerciseId());
				tmpparamsresulttoreport1.put("uAnswer", "");
				tmpparamsdetailtoreport1.put("id", audio.getKdto()
						.getExerciseId());
				tmpparamsdetailtoreport1.put("sqids", audio.getQids());
				tmpparamsdetailtoreport1.put("answers", audio.getAnswers());
				tmpparamstolist1.put("bookid", Const.HUIYIGUAN_BOOKID);
				tmpparamstolist1.put("answer", audio.getResult().equals(
						Const.RESULT_RIGHT) ? "true" : "false");
				tmpparamstolist1.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
				tmpparamstolist1.put("jieid", Const.HUIYIGUAN_SECTION_ID);
				tmpparamstolist1.put("course_id", Const.HUIYIGUAN_SUBJECT);
				tmpparamstolist1.put("kids", audio.getKdto().getKnowledge_id());

				// 按当前页号放到第N位
				SendtoListJsonArray.put(current_page - 1, tmpparamstolist1);
				SendResulttoReportJsonArray.put(current_page - 1,
						tmpparamsresulttoreport1);
				SendDetailtoReportJsonArray.put(current_page - 1,
						tmpparamsdetailtoreport1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 页面++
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
			break;
		default:
			break;
		}

	}

	/**
	 * Handles fill-in-the-blank pages (question type 4) the same way case 1 does: it appends one
	 * answer per page and sends the list after the last page.
	 */
	public void onBlankSubmitClick(View v) {
		// 填空题
		BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle
				.findViewWithTag("blankfillsubmit");

		englishAnswer = blankFillSubmit.getEnglishAnswer();

		if (!englishAnswer.getComplete()) {
			// 若未完成
			inidialog(3);
		} else {
			// 若完成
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
	}

	/**
	 * position is 1-based. The previous audio view's player is stopped before removeAllViews,
	 * because once the view is removed findViewWithTag can no longer reach it. The tags set here
	 * must match the ones the submit handlers and dialogs look up. Every type except 13/14 shows
	 * the submit-answer button background on the last page. Any other type leaves rlMiddle empty.
	 */
	public void ChangeContent(int position) {

		String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
		Log.i("=======", "题目类型是："+tmp);
		current_question_type = Integer.parseInt(tmp);

		Audio1 oldAudio = (Audio1) rlMiddle.findViewWithTag("audio");
		if (oldAudio != null) {
			oldAudio.getPlayer().stop();
		}
		rlMiddle.removeAllViews();
		switch (current_question_type) {

		case 1:
			// 单选
			SingleFillJudgeSubmit singlefilljudgesubmit = new SingleFillJudgeSubmit(
					mContext, knowledgeDtoList.get(position - 1));
			singlefilljudgesubmit.setTag("singlefilljudgesubmit");

			// 若是最後一道題
			if (position == pagecount) {
				singlefilljudgesubmit
						.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
			}

			rlMiddle.addView(singlefilljudgesubmit);
			break;

		case 4:
			// 填空
			BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext,
					knowledgeDtoList.get(position - 1));
			blankFillSubmit.setTag("blankfillsubmit");

			// 若是最後一道題
			if (position == pagecount) {
				blankFillSubmit
						.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
			}

			rlMiddle.addView(blankFillSubmit);
			break;

		case 13:
		case 14:
			// 完形填空
			All_Blank all_blank = new All_Blank(mContext,
					knowledgeDtoList.get(position - 1));
			all_blank.setTag("all_blank");
			rlMiddle.addView(all_blank);

			break;

		case 20:
			Video1 video = new Video1(mContext, knowledgeDtoList.get(position - 1));
			Log.i("=======", "VideoPlayurl:"+knowledgeDtoList.get(position - 1).getTopic_pic());
			// 若是最後一道題
			if (position == pagecount) {
				video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
			}
			video.setTag("video");

			rlMiddle.addView(video);
			break;

		case 21:
			Audio1 audio = new Audio1(mContext, knowledgeDtoList.get(position - 1));
			Log.i("=======", "Audioplayurl:"+knowledgeDtoList.get(position - 1).getTopic_pic());
			// 若是最後一道題
			if (position == pagecount) {
				audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
			}
			audio.setTag("audio");

			rlMiddle.addView(audio);
			break;

		}

	}

	/**
	 * Maps each answer's result: "0" becomes 1 and any other value becomes 2. For example, results
	 * "0", "1" and "2" are sent as 1, 2 and 2. The list is posted under flag 256 with the current
	 * df and a jieid of 0.
	 */
	public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < englishAnswerList.size(); i++) {

			JSONObject tmpparams = new JSONObject();
			tmpparams.put("type", Integer.parseInt(typeEN));
			tmpparams.put("userID", userID);
			int resultEN;
			if (englishAnswerList.get(i).getResult().equals("0")) {
				resultEN = 1;
			} else {
				resultEN = 2;
			}
			tmpparams.put("result", resultEN);
			tmpparams.put("df", df);
			tmpparams.put("exerciseId", englishAnswerList.get(i)
					.getExerciseId());
			tmpparams.put("bookid", Const.Englishbook.getBookID());
			tmpparams.put("answer", englishAnswerList.get(i)
					.getAnswer());
			tmpparams.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
			tmpparams.put("jieid",0);
			tmpparams.put("course_id", Const.HUIYIGUAN_SUBJECT);
			tmpparams.put("kids", englishAnswerList.get(i)
					.getKids());
			
			jsonArray.put(tmpparams);
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);
		getData(tmpmap, 256);

	}

	/**
	 * The result and exerciseId of each answer are parsed as integers, and the catch only covers
	 * JSONException, so both must be numeric strings. "type" is put into the map before typeEN
	 * changes from "1" to "2", so the request still carries "1".
	 */
	public void SendZhiShiXiangXiXinXi(List<EnglishAnswer> englishAnswerList) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < englishAnswerList.size(); i++) {
				JSONObject tmpparams = new JSONObject();
				tmpparams.put("result", Integer.parseInt(englishAnswerList
						.get(i).getResult()));
				tmpparams.put("exerciseId",
						Integer.parseInt(englishAnswerList.get(i)
								.getExerciseId()));
				tmpparams.put("answer", englishAnswerList
						.get(i).getAnswer());
				tmpparams.put("df", df);
				tmpparams.put("pid", pid);	
				tmpparams.put("kids",
						englishAnswerList.get(i).getKids());
				jsonArray.put(i, tmpparams);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("======", "每道题的详细信息的长度："+jsonArray.length());
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("userID", userID);
		tmpmap.put("zhenduanid", zhenduanId);
		tmpmap.put("type", typeEN);
		if (typeEN.equals("1")) {
			typeEN = "2";
		}
		tmpmap.put("status", "0");
		tmpmap.put("list", jsonArray);
		getData(tmpmap, 257);
	}

	/**
	 * Posts the per-page records built in onSubmitClick under flag 21.
	 */
	public void SendAudioToList(JSONArray sendtoListJsonArray) {
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("userID", userID);
		tmpmap.put("list", sendtoListJsonArray);
		getData(tmpmap, 21);

	}

	/**
	 * Type 1 asks whether to quit, type 2 reports no data and offers only a confirm that closes
	 * the screen, and type 3 warns about an unfinished answer. Before closing, an audio page's
	 * timer and player are stopped. The dialog cannot be cancelled, so one of its buttons must be
	 * pressed.
	 */
	public void inidialog(int type) {
		MyDialog my = new MyDialog(ZhishidianENActivity2.this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case 1:
			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							if (current_question_type == 21) {
								Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
								Player player = audio.getPlayer();
								audio.mTimer.cancel();
								player.stop();
							}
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
		case 2:
			my.setMessage(getResources().getString(R.string.areyousurenodata));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (current_question_type == 21) {
								Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
								Player player = audio.getPlayer();
								audio.mTimer.cancel();
								player.stop();
							}
							finish();
						}
					});
			my.setNegativeButtonGone();
			break;

		case 3:
			// The message depends on whether this is the last page; if current_page is already
			// above pagecount, neither message is set.
			if (current_page == pagecount) {
				my.setMessage(getResources().getString(
						R.string.lastquestionnocomplete));
			} else if (current_page < pagecount) {
				my.setMessage(getResources()
						.getString(R.string.areyousuregonull));
			}
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			my.setNegativeButtonGone();
			break;
		}

		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}

	/** 暂停播放音频 **/
	@Override
	public void onStop() {
		// Leaving the screen pauses audio and unchecks the play box, so the control matches the
		// paused player when the user returns.
		super.onStop();

		if (current_question_type == 21) {

			Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.pause();
			if (audio.getCbPlay().isChecked())
			audio.getCbPlay().setChecked(false);
		}

	}

	/** 停止播放音频 **/
	@Override
	public void onDestroy() {
		// The player is stopped only when the page on screen is an audio question; other question
		// views are not touched.
		super.onDestroy();

		if (current_question_type == 21) {
			Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.stop();
		}

	}

	/**
	 * The back key is always consumed. The dialog opens only on the first key event (repeat count
	 * 0), so holding the key does not stack dialogs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(1);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Repeats the batch setup from the 255 result on the loaded list: it starts a new answer list,
	 * resets df, the listening id and pid, and shows page 1 again.
	 */
	private void setTiMu(){
		englishAnswerList = new ArrayList<EnglishAnswer>();
		df = knowledgeDtoList.get(0).getDefficulty_level();
		if (typeEN.equals("3")) {
			tingliId = knowledgeDtoList.get(0).getExerciseId();
			if (knowledgeDtoList.get(0).getEnglishSubList().size() == 0) {
				inidialog(2);
				return;
			}			
			if(!hadPid){
				pid = ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(0)).getPid();
				hadPid = true;
			}
			Log.i("=====", "听力题的id："+tingliId);
		}else if(typeEN.equals("1")){
			pid = knowledgeDtoList.get(0).getKaochafangxiang();
			
		}
		pagecount = knowledgeDtoList.size();
		current_page = 1;
		ChangeContent(current_page);

	}
	/**
	 * After a batch has been shown (abc), returning to this screen for any type except "1" starts
	 * the batch again from page 1 and drops the answers collected so far. On first creation abc is
	 * still false, so nothing is rebuilt.
	 */
	@Override
	protected void onResume() {
		if(abc && !"1".equals(typeEN)){
			setTiMu();
		}
		super.onResume();
	
	}
}
