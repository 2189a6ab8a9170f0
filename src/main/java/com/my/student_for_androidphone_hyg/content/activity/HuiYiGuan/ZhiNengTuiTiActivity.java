/*
 * Runs a pushed-question session: it requests a question list from the service, shows the
 * questions one at a time in a view chosen by question type, collects the user's answers and
 * uploads them. The flow is onCreate, then initView, then initData, which calls getData with
 * request code 263 or 268. The reply arrives in refresh, which stores knowledgeDtoList and calls
 * ChangeContent(1). The click handlers read the answer from the shown view by its tag and either
 * advance current_page or upload through getData(map, 264). The 264 reply reaches refresh and
 * opens CheckAnswerActivity through check_Answer.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.my.student_for_androidphone_hyg.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone_hyg.content.service.DataService;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.All_Blank;
import com.my.student_for_androidphone_hyg.content.view.Audio1;
import com.my.student_for_androidphone_hyg.content.view.BlankFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.JudgeParent;
import com.my.student_for_androidphone_hyg.content.view.MultFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.SingleFill;
import com.my.student_for_androidphone_hyg.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能推题
 */
public class ZhiNengTuiTiActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 资源区(R.id.、R.drawable、R.layout、R.xml)
	 */

	private RelativeLayout rlZhishidian, rlMiddle;
	/**
	 * 中间变量区
	 */

	/**
	 * user's ansers
	 */
	private EnglishAnswer AnswerClass;
	/**
	 * Holds answers in question order, so entry i belongs to knowledgeDtoList item i; refresh
	 * replaces it with a new empty list on every reply, 264 included.
	 */
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * Question currently on screen; set to the first item by refresh and to the shown item by
	 * ChangeContent.
	 */
	private KnowledgeDto kdto;
	private List<KnowledgeDto> knowledgeDtoList;
	/**
	 * answer, df, kids and pid are read from the first question in refresh; ChangeContent does not
	 * update them, so submitTingLiSingle always sends the first question's df, kids and qid.
	 */
	private String question_type, answer, df, kids, pid;
	private String did, zhiliaoid, zhenduanid, ExerciseID;
	/**
	 * Filled by onSubmitClick at index current_page - 1; JSONArray.put(index, value) pads any
	 * skipped lower slots with null.
	 */
	private JSONArray SendtoListJsonArray = new JSONArray();
	private JSONArray SendResulttoReportJsonArray = new JSONArray();
	private JSONArray SendDetailtoReportJsonArray = new JSONArray();
	private String audioqids;
	private List<NewEnglishAnswer> newEnAnswerList;
	private String[] qidList;
	/**
	 * 常量区
	 */
	// 题目总数目
	private int pagecount = 0;
	// 页面标签 从1开始
	private int current_page = 1, current_question_type = 0;
	private String lastType, examCode, fenlei, smallExerciseID, BookID,
			CharpterID, SectionID, OrderID;
	/**
	 * Built by getJsonStr and sent by SendSingleMapToList; submitTingLiSingle and submitSingle
	 * declare local arrays with the same name, which hide this field.
	 */
	private JSONArray jsonarray;
	// 推题接口 传递type
	private String type, activity_tag = "", tishengid, lastQid;
	/**
	 * Has the same value as NO_ANSWER; inidialog switches on QUIT, the literal 2 and
	 * BLANK_NOANSWER.
	 */
	private final int BLANK_NOANSWER = 3;
	/**
	 * Set to true in onSubmitClick once any All_Blank sub-answer reports complete.
	 */
	private boolean complete = false;
	private final int QUIT = 1, WRONG = 2, NO_ANSWER = 3;
	/**
	 * initView()、画面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhineng_tuiti);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifen);
		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(QUIT);
			}
		});
	}

	/**
	 * initData()、初始化变量数据
	 */
	private void initData() {
		BookID = Const.HUIYIGUAN_BOOKID;
		CharpterID = Const.HUIYIGUAN_CHARPTER_ID;
		SectionID = Const.HUIYIGUAN_SECTION_ID;
		OrderID = Const.HUIYIGUAN_ORDER_ID;

		// type is called with equals() below, so this extra must be present.
		type = getIntent().getStringExtra("type");
		activity_tag = getIntent().getStringExtra("activity_tag");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);

		// The "270" tag is also stored globally in Const.NEWENGLISHTAG for other screens to read.
		if ("270".equals(activity_tag)) {//执行推题
			Const.NEWENGLISHTAG = activity_tag;
			tishengid = getIntent().getStringExtra("tishengid");
			map.put("tishengid", tishengid);
		} else {
			// 执行点医点练
			zhiliaoid = getIntent().getStringExtra("zhiliaoid");
			map.put("zhiliaoid", zhiliaoid);
		}

		// 执行单元的智能推题
		if (type.equals("1") || type.equals("2") || type.equals("3")) {
			getData(map, 263);
		} else { // 执行知识点的智能推题
			getData(map, 268);
		}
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

	/**
	 * 接口函数
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] is the payload; for 263 and 268 the payload is
		// cast unchecked to List<KnowledgeDto>.
		int mark = (Integer) param[0];
		Object object = param[1];
		if (mark == 268 || mark == 263) {
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) object;
			pagecount = knowledgeDtoList.size();
			// knowledgeDtoList 对象为空时
			if (knowledgeDtoList.size() == 0) {
				// An empty list opens the no-data dialog, and its confirm button closes the
				// activity.
				inidialog(2);

			} else {
				kdto = new KnowledgeDto();
				kdto = knowledgeDtoList.get(0);
				// Appending "" turns the diagnosis id into the String later sent as zhenduanid.
				zhenduanid = knowledgeDtoList.get(0).getZhenduan_id() + "";
				answer = knowledgeDtoList.get(0).getAnswer();
				df = knowledgeDtoList.get(0).getDefficulty_level();
				kids = knowledgeDtoList.get(0).getKnowledge_id();
				pid = knowledgeDtoList.get(0).getKaochafangxiang();
				// ExerciseID stays fixed at the first question's id; check_Answer passes it as
				// "qid".
				ExerciseID = kdto.getExerciseId();
			}
		}
		englishAnswerList = new ArrayList<EnglishAnswer>();
		/**
		 * 0. 接口返回信息
		 */
		switch (mark) {
		case 263:
			// Unlike 268, the 263 reply is not gated on DataService.success.
			if (knowledgeDtoList.size() > 0) {
				ChangeContent(1);
			}
			break;
		case 264:
			check_Answer();
			break;
		case 268:
			// The flag is cleared after it is read, so a later reply only counts as successful if
			// something sets it to "1" again.
			if ("1".equals(DataService.success)) {
				DataService.success = "";
				if (knowledgeDtoList.size() >= 1) {
					// 显示第一个题目
					current_page = 1;
					ChangeContent(current_page);
				} else {
					// 没有题目可做
					inidialog(2);
				}
			} else {
				showToast(" 请求回来时空 info == null ");
			}
			break;

		default:
			break;
		}
		/**
		 * ProgressDialog Dismiss Dialog
		 */
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * position is 1-based. The question_type string is parsed as an int and selects the view, so a
	 * non-numeric type throws NumberFormatException. Types 1–4 and 20/21 go into rlZhishidian;
	 * 13/14 go into rlMiddle. Each view gets a tag so the click handlers can find it with
	 * findViewWithTag.
	 */
	public void ChangeContent(int position) {
		String tmp_type = knowledgeDtoList.get(position - 1).getQuestion_type();
		current_question_type=Integer.parseInt(tmp_type);

		// rlMiddle is always cleared, but rlZhishidian is cleared only inside the cases that fill
		// it; for 13, 14 or an unknown type its previous view stays.
		rlMiddle.removeAllViews();
		// This local hides the field; both point to the same list item.
		KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
		fenlei = knowledgeDtoList.get(position - 1).getFenlei();
		this.kdto = knowledgeDtoList.get(position - 1);
		question_type = this.kdto.getQuestion_type();

		switch (Integer.parseInt(tmp_type)) {
		case 1:
			rlZhishidian.removeAllViews();
			// Only types 1–4 publish Const.CURRENT_QUESTION_TYPE for use by other classes.
			Const.CURRENT_QUESTION_TYPE=1;
			SingleFill singleFill = new SingleFill(mContext, kdto);
			singleFill.setTag("singlefill");
			rlZhishidian.addView(singleFill);
			break;

		case 2:
			rlZhishidian.removeAllViews();
			Const.CURRENT_QUESTION_TYPE=2;
			MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto);
			multFillSubmit.setTag("multfillsubmit");
			rlZhishidian.addView(multFillSubmit);
			break;

		case 3:
			rlZhishidian.removeAllViews();
			Const.CURRENT_QUESTION_TYPE=3;
			JudgeParent judgeParent = new JudgeParent(mContext, kdto);
			judgeParent.setTag("judgeparent");
			rlZhishidian.addView(judgeParent);
			break;

		case 4:
			rlZhishidian.removeAllViews();
			Const.CURRENT_QUESTION_TYPE=4;
			BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, kdto);
			blankFillSubmit.setTag("blankfillsubmit");
			blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
			rlZhishidian.addView(blankFillSubmit);
			break;
	
		case 20:
			rlZhishidian.removeAllViews();
			// Video and audio questions keep the id of their first sub-item, which
			// submitTingLiSingle sends as the sub exercise id.
			smallExerciseID = ((EnglishSub) this.kdto.getEnglishSubList().get(0)).getId();
			Video1 video = new Video1(mContext, this.kdto);
			video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
			video.setTag("video");
			rlZhishidian.addView(video);
			break;

		case 21:
			rlZhishidian.removeAllViews();
			smallExerciseID = ((EnglishSub) this.kdto.getEnglishSubList().get(0)).getId();
			Audio1 audio = new Audio1(mContext, this.kdto);
			audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
			audio.setTag("audio");
			rlZhishidian.addView(audio);
			break;

		case 13:
		case 14:
			All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(position-1));
			all_blank.setTag("all_blank");
			rlMiddle.addView(all_blank);
			break;

		default:
			break;
		}

	}

	/**
	 * Uploads one video or audio answer as a single exercise with one sub item. AnswerClass must
	 * already be set by onSubmitClick. Const.RESULT_RIGHT and RESULT_WRONG are passed through
	 * Integer.parseInt, so they must be numeric strings. A JSONException drops the object, and the
	 * list is sent without it.
	 */
	public void submitTingLiSingle() {
		// 完成一道题目 上传答案
		lastType = AnswerClass.getResult().equals(Const.RESULT_RIGHT) ? Const.RESULT_RIGHT
				: Const.RESULT_WRONG;
		answer = AnswerClass.getAnswer();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", this.type);
		map.put("status", "0");
		if ("270".equals(activity_tag)) {
			map.put("tishengid", this.kdto.getTishengid());
		} else {
			map.put("zhiliaoid", this.kdto.getZhiliaoid());
		}
		map.put("userID", userID);

		JSONArray jsonarray = new JSONArray();
		try {
			JSONObject obj = new JSONObject();
			obj.put("course_id", Const.HUIYIGUAN_SUBJECT);
			obj.put("bookid", Const.Englishbook.getBookID());
			obj.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
			obj.put("df", this.df);
			obj.put("jieid", "0");
			obj.put("kids", this.kids);
			obj.put("type", "3");
			// 大题
			obj.put("exerciseId", Integer.parseInt(this.ExerciseID));

			// 小题
			JSONArray sub_array = new JSONArray();
			JSONObject sub_json = new JSONObject();
			sub_json.put("exerciseId", this.smallExerciseID);
			sub_json.put("result", Integer.parseInt(lastType));
			sub_json.put("answer", answer);
			sub_json.put("df", "");
			sub_json.put("kids", this.kids);
			sub_json.put("qid", this.pid);
			sub_array.put(sub_json);
			obj.put("sub_list", sub_array);
			obj.put("answer", "");
			obj.put("result", Integer.parseInt(lastType));
			obj.put("userID", userID);
			jsonarray.put(obj);    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("list", jsonarray);
		map.put("zhenduanid", zhenduanid);
		getData(map, 264);
	}

	/**
	 * The SingleFill view turns the tapped view into an answer. After the answer is recorded the
	 * page advances; for example, with pagecount 3, answering page 3 makes current_page 4 > 3, so
	 * all answers are uploaded instead of showing another page.
	 */
	public void onSingleClick(View v) {
		SingleFill singleFill = (SingleFill) rlZhishidian.findViewWithTag("singlefill");
		AnswerClass = new EnglishAnswer();
		AnswerClass = singleFill.onClick(v);
		englishAnswerList.add(AnswerClass);

		// 页面标签+1
		current_page++;
		// 已过最后一题时提交
		if (current_page > pagecount) {
			submitSingle();
		} else {
			ChangeContent(current_page);
		}
	}

	public void onMultSubmitClick(View v) {
		MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = multFillSubmit.onMultSubmitClick();
		englishAnswerList.add(AnswerClass);

		// 页面标签+1
		current_page++;
		// 已过最后一题时提交
		if (current_page > pagecount) {
			submitSingle();
		} else {
			ChangeContent(current_page);
		}
	}

	/**
	 * An empty answer opens the refill dialog and keeps current_page unchanged, so the same
	 * question stays on screen.
	 */
	public void onBlankSubmitClick(View v) {
		BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlZhishidian.findViewWithTag("blankfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = blankFillSubmit.getEnglishAnswer();

		if (AnswerClass.getAnswer().equals("")) {
			inidialog(BLANK_NOANSWER);
		} 
		else {
			englishAnswerList.add(AnswerClass);

			// 页面标签+1
			current_page++;
			// 已过最后一题时提交
			if (current_page > pagecount) {
				submitSingle();
			} else {
				ChangeContent(current_page);
			}
		}
		
	}

	public void onJudgeSubmitClick(View v) {
		JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = judgeParent.getEnglishAnswer();
		englishAnswerList.add(AnswerClass);
		
		// 页面标签+1
		current_page++;
		// 已过最后一题时提交
		if (current_page > pagecount) {
			submitSingle();
		} else {
			ChangeContent(current_page);
		}
	}

	/**
	 * Handles questions 13/14, 20 and 21, which use their own submit button.
	 * Const.HUIYIGUAN_EN_YINGYONG receives the shown type as a string. current_page is not
	 * advanced here; the upload's 264 reply moves on to the answer check.
	 */
	public void onSubmitClick(View v) {
		Const.HUIYIGUAN_EN_YINGYONG = "" + current_question_type;
		// 完成一道题目 上传答案
		switch (Integer.parseInt(question_type)) {
		case 13:
		case 14:
			// 点击按钮 获取list
			All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
			// Replaces the per-page answer list with the All_Blank view's sub-answers; at least
			// one must be complete before anything is sent.
			englishAnswerList = all_blank.getEnglishAnswerList();
			newEnAnswerList = all_blank.getNewEnAnswerList();
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete()) {
					complete = true;
					break;
				}
			}
			if (!complete) {
				inidialog(BLANK_NOANSWER);
			} 
			else {
				JSONObject tmpparamstolist = new JSONObject();
				JSONObject tmpparamsresulttoreport = new JSONObject();
				JSONObject tmpparamsdetailtoreport = new JSONObject();
				try {
					// 大标签 共用提交
					tmpparamstolist.put("type", "3");
					tmpparamstolist.put("userID", userID);
					tmpparamstolist.put("result", all_blank.getResult());

					// The report entry uses the LASTTYPE_* constants, while the list entry keeps
					// the raw result string.
					tmpparamsresulttoreport.put("result",all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
					
					// 小标签 私有提交
					tmpparamstolist.put("exerciseId", all_blank.getKdto().getExerciseId());
					tmpparamsresulttoreport.put("id", all_blank.getKdto().getExerciseId());
					
					tmpparamsresulttoreport.put("uAnswer", "");
					tmpparamsdetailtoreport.put("id", all_blank.getKdto().getExerciseId());
					tmpparamsdetailtoreport.put("sqids", all_blank.getQids());
					tmpparamsdetailtoreport.put("answers", all_blank.getAnswers());
					// This branch takes its book, chapter, section and subject ids from the
					// LIANGONGFANG constants, unlike the HUIYIGUAN ids used elsewhere.
					tmpparamstolist.put("bookid", Const.LIANGONGFANG_BOOKID);
					tmpparamstolist.put("answer", all_blank.getResult()
							.equals(Const.RESULT_RIGHT) ? "true" : "false");
					tmpparamstolist.put("zhangid",
							Const.LIANGONGFANG_CHARPTER_ID);
					tmpparamstolist.put("jieid", Const.LIANGONGFANG_SECTION_ID);
					tmpparamstolist.put("course_id",
							Const.LIANGONGFANG_SUBJECT);
					tmpparamstolist.put("kids", all_blank.getKdto().getKnowledge_id());

					SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
					SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport);
					SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport);
					audioqids += (all_blank.getQids() + ",");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ArrayList<String> scoreResultAL = new ArrayList<String>();
				for (int i = 0; i < englishAnswerList.size(); i++) {
					String scoreStr = englishAnswerList.get(i).getResult();
					scoreResultAL.add(scoreStr);
				}
				try {
					// Only newEnAnswerList is uploaded here; it is converted by getJsonStr.
					SendSingleMapToList(newEnAnswerList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		case 20:
			Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
			AnswerClass = new EnglishAnswer();
			AnswerClass = (EnglishAnswer) video.getEnglishAnswerList().get(0);
			submitTingLiSingle();
			break;

		case 21:
			Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
			AnswerClass = new EnglishAnswer();
			AnswerClass = (EnglishAnswer) audio.getEnglishAnswerList().get(0);
			submitTingLiSingle();
			break;

		default:
			break;
		}
	}

	/**
	 * Uploads every recorded answer in one 264 request by pairing knowledgeDtoList[i] with
	 * englishAnswerList[i]. It needs one answer per question, in order. Fewer answers throw
	 * IndexOutOfBoundsException, which the JSONException catch does not handle.
	 */
	public void submitSingle() {
		// 用for循环，将所有的题目答案 一起上传
		answer = AnswerClass.getAnswer();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("zhenduanid", zhenduanid);
		map.put("type", this.type);
		map.put("status", "0");
		if ("270".equals(activity_tag)) {
			map.put("tishengid", this.kdto.getTishengid());
		} else {
			map.put("zhiliaoid", this.kdto.getZhiliaoid());
		}
		
		JSONArray jsonarray = new JSONArray();
		for (int i = 0; i < knowledgeDtoList.size(); i++) {
			try {
				EnglishAnswer userAnswer = englishAnswerList.get(i);
				// Any result other than RESULT_RIGHT counts as wrong, and the constant is then
				// parsed as an int for the "result" field.
				lastType = userAnswer.getResult().equals(Const.RESULT_RIGHT) ? Const.RESULT_RIGHT
						: Const.RESULT_WRONG;
				JSONObject obj = new JSONObject();
				obj.put("exerciseId", Integer.parseInt(knowledgeDtoList.get(i).getExerciseId()));
				obj.put("result", Integer.parseInt(lastType));
				obj.put("answer", userAnswer.getAnswer());
				obj.put("df", knowledgeDtoList.get(i).getDefficulty_level());
				obj.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
				obj.put("qid", knowledgeDtoList.get(i).getKaochafangxiang());
				jsonarray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		map.put("list", jsonarray);
		getData(map, 264);
	}

	/**
	 * @param newAnswerClassList
	 * @throws JSONException
	 */
	public void SendSingleMapToList(List<NewEnglishAnswer> newAnswerClassList) throws JSONException {
		// Shows a toast with the exercise id before sending.
		showToast("将完成的一道题的内容转成list发送" + kdto.getExerciseId());
		// Rebuilds the jsonarray field, which is logged and then sent as "list".
		getJsonStr(newAnswerClassList);
		Log.i("yiguan_yuyanyingyong", "生成的json串为:" + jsonarray);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("zhenduanid", zhenduanid);
		map.put("type", type);
		map.put("status", "0");
		if ("270".equals(activity_tag)) {

			map.put("tishengid", this.kdto.getTishengid());
		} else {

			map.put("zhiliaoid", this.kdto.getZhiliaoid());
		}
		map.put("list", jsonarray);
		getData(map, 264);
	}


	/**
	 * finish() removes this screen, so going back from the answer check does not return to a
	 * finished session.
	 */
	public void check_Answer() {
		Intent intent = new Intent(this, CheckAnswerActivity.class);
		intent.putExtra("qid", ExerciseID);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts from a new array each call; if a JSONException occurs, the entries added before it
	 * remain. The key here is "pid", while submitSingle uses "qid".
	 */
	public void getJsonStr(List<NewEnglishAnswer> newEnAnswerList) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonarray = new JSONArray();
			for (int i = 0; i < newEnAnswerList.size(); i++) {
				jsonObj = new JSONObject();
				jsonObj.put("exerciseId",Integer.parseInt(newEnAnswerList.get(i).getExerciseId()));
				jsonObj.put("result", newEnAnswerList.get(i).getResult());
				jsonObj.put("answer", newEnAnswerList.get(i).getAnswer());
				jsonObj.put("df", newEnAnswerList.get(i).getDf());
				jsonObj.put("kids", newEnAnswerList.get(i).getkids());
				jsonObj.put("pid", newEnAnswerList.get(i).getPid());
				jsonarray.put(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog Area
	 * 1. 是否退题
	 * 2. 是否获取到数据
	 * 3. 是否重新填写
	 */
	public void inidialog(int type) {
		MyDialog my = new MyDialog(this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case QUIT:
			my.setMessage(getResources().getString(
					R.string.areyousurestopqianghua));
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
		case 2:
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
			my.setMessage(getResources().getString(
					R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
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

	/** 物理按键返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) opens the quit dialog and consumes the event;
		// repeats go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			inidialog(QUIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
