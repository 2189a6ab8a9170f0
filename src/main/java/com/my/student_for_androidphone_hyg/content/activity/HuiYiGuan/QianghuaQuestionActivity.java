/*
 * Presents one question and submits the student's answer. initData requests the question with code
 * 33 using the "qid" extra and fixed Const ids. refresh picks one of four question views by the
 * type string, places it alone in rlZhishidian under a tag, and records a type number in the
 * shared static Const.CURRENT_QUESTION_TYPE. The matching click handler finds that view by tag and
 * reads an EnglishAnswer into AnswerClass; submitSingle uploads it with code 11 and then sends the
 * right or wrong flag with code 34. A successful code-34 reply opens QianghuaAnswerActivity with
 * that flag and closes this screen, and both the title back button and the hardware back key ask
 * before quitting.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.BlankFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.JudgeParent;
import com.my.student_for_androidphone_hyg.content.view.MultFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.SingleFill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianghuaQuestionActivity extends BaseActivity implements View.OnClickListener {
    
	
	private RelativeLayout rlZhishidian;
	/**
	 * Dialog kinds for inidialog; each one selects the message and the buttons the dialog shows.
	 */
	private final int QUIT = 1;
	private final int WRONG = 2;
	private final int BLANK_NOANSWER = 3;
	
	private EnglishAnswer AnswerClass;
	
	private KnowledgeDto kdto;
	private List<KnowledgeDto> knowledgeDtoList;
	
	private String BookID;
	private String CharpterID;
	private String SectionID;
	private String OrderID;
	private String ExerciseID;
	private String question_type;
	private String did;
	private String df;
	private String examCode;
	
	private String qid;
	
	private String[] qidList;
	
	private String lastType;
	private String lastQid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);//清除背景，减少过度绘制
		BaseSetContentView(R.layout.activity_qianghua_question);
		initView();
		initData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_tifen);
		rlZhishidian =(RelativeLayout) findViewById(R.id.rlzhishidian);
	}
	
	private void initData() {
		BookID =Const.HUIYIGUAN_BOOKID;
		CharpterID = Const.HUIYIGUAN_CHARPTER_ID;
		SectionID = Const.HUIYIGUAN_SECTION_ID;
		OrderID = Const.HUIYIGUAN_ORDER_ID;
		
		
		Intent intent = getIntent();
		qid = intent.getStringExtra("qid");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Const.HUIYIGUAN_DID);
		map.put("qid", qid);
		getData(map,33);
		
		
		// Replaces the title bar back action so leaving goes through the quit confirmation, the
		// same as onKeyDown.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				inidialog(QUIT);
			}

		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 33:
			knowledgeDtoList =new ArrayList<KnowledgeDto>();
			knowledgeDtoList =(List<KnowledgeDto>)obj;
			kdto = new  KnowledgeDto();
			// Catching any exception covers both an empty list and a null reply; either way kdto
			// becomes null.
			try {
				kdto = knowledgeDtoList.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				kdto = null;
			}
			if(kdto!=null){
				ExerciseID=kdto.getExerciseId();
				//在此处显示题目
				question_type =kdto.getQuestion_type();
				// Clearing first keeps a single question view in the container, so findViewWithTag
				// in the click handlers finds the current one.
				rlZhishidian.removeAllViews();
				// A type matching none of the four strings leaves the container empty; a null type
				// throws here.
				if(question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)){
					// Static and shared across screens: 1 single, 2 multiple, 3 judge, 4 blank.
					Const.CURRENT_QUESTION_TYPE = 1;
					SingleFill singleFill =new SingleFill(mContext, kdto);
					singleFill.setTag("singlefill");
					rlZhishidian.addView(singleFill);
				}else if (question_type.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
					Const.CURRENT_QUESTION_TYPE = 2;//判断题为3，多选题则为2
					MultFillSubmit multFillSubmit =new MultFillSubmit(mContext, kdto);
					multFillSubmit.setTag("multfillsubmit");
					rlZhishidian.addView(multFillSubmit);
				}else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
					Const.CURRENT_QUESTION_TYPE = 4;//判断题为3，多选题则为2
					BlankFillSubmit blankFillSubmit =new BlankFillSubmit(mContext, kdto);
					blankFillSubmit.setTag("blankfillsubmit");
					blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
					rlZhishidian.addView(blankFillSubmit);
				}else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
					Const.CURRENT_QUESTION_TYPE = 3;//判断题为3，多选题则为2
					JudgeParent judgeParent =new JudgeParent(mContext, kdto);
					judgeParent.setTag("judgeparent");
					rlZhishidian .addView(judgeParent);
				}
			}else{
				//没有题目时不关闭进度框
				return;
			}
			
			break;
		case 34:
			ReportDto rdto = (ReportDto)obj;
			// A null success throws here; any value other than "1" keeps the student on this
			// question and shows the server message.
			if(rdto.success.equals("1"))
			{
				Intent intent = new Intent(QianghuaQuestionActivity.this,QianghuaAnswerActivity.class);
				// lastType must be a numeric string set by submitSingle, and the answer screen
				// shows wrong for 0 and right otherwise. It gets the loaded question's ExerciseID,
				// not the incoming qid.
				intent.putExtra("true_or_false",Integer.parseInt(lastType));
				intent.putExtra("qid",ExerciseID);
				startActivity(intent);
				// Finishing means back from the answer screen skips this answered question.
				finish();
			}else {
				showToast(rdto.message);
			}
			
			break;
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	//单选题
	public void onSingleClick(View v) {
			// Each handler assumes its own question view is showing; if another type is loaded,
			// findViewWithTag returns null and the call throws.
			SingleFill singleFill =(SingleFill)rlZhishidian.findViewWithTag("singlefill");
			AnswerClass =new EnglishAnswer();
			AnswerClass = singleFill.onClick(v);
			submitSingle();
	}
	
	//多选题
	public void onMultSubmitClick(View v) {
			MultFillSubmit multFillSubmit =(MultFillSubmit)rlZhishidian.findViewWithTag("multfillsubmit");
			AnswerClass =new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			// A null answer from the multiple-choice view is still submitted, with result "2" and
			// an empty answer.
			if(AnswerClass==null){
				AnswerClass =new EnglishAnswer();
				AnswerClass.setResult("2");
				AnswerClass.setAnswer("");
			}
			submitSingle();
	}

	//填空题
	public void onBlankSubmitClick(View v) {
			BlankFillSubmit blankFillSubmit =(BlankFillSubmit)rlZhishidian.findViewWithTag("blankfillsubmit");
			AnswerClass =new EnglishAnswer();
			AnswerClass = blankFillSubmit.getEnglishAnswer();
			// An empty blank answer opens a notice instead of submitting, and the student stays on
			// the question.
			if(AnswerClass.getAnswer().equals(""))
			{
				inidialog(BLANK_NOANSWER);
			}else{
				submitSingle();
			}
			
	}
		
	//判断题
	public void onJudgeSubmitClick(View v) {
			JudgeParent judgeParent =(JudgeParent)rlZhishidian.findViewWithTag("judgeparent");
			AnswerClass =new EnglishAnswer();
			AnswerClass = judgeParent.getEnglishAnswer();
			submitSingle();
	}
			
	
	//作答提交
	public void submitSingle()
	{
		//做题答案上传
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
		// In knowledge-point mode the fixed Const order id is sent as kids; otherwise the loaded
		// question's knowledge id is sent.
		if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
			map1.put("kids", Const.HUIYIGUAN_ORDER_ID);
		}else{
			map1.put("kids", kdto.getKnowledge_id());
		}
		
		
		// convertMap wraps the fields in the list form. No refresh case handles code 11, so its
		// reply only dismisses the progress dialog.
		getData(convertMap(map1), 11);
		//当前题的作答结果，传给答案页
		lastType = AnswerClass.getResult().equals(Const.RESULT_RIGHT)? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG;
		
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("qid", qid);
				map.put("did", Const.HUIYIGUAN_DID);
				map.put("tf", lastType);
				// Sent right after the upload without waiting for its reply; the reply to this
				// code 34 is what moves on to the answer screen.
				getData(map,34);
	}
	
	/**
	 * Turns flat fields into a nested shape. Each pair goes into one JSONObject, that object
	 * becomes the only element of a JSONArray under "list", and userID is repeated at the top
	 * level. For example {userID=u1, type=3} becomes list=[{"userID":"u1","type":"3"}] plus
	 * userID=u1.
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map)
	{
		JSONObject params = null; 
		params = new JSONObject();
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {  
		   String name = (String)iter.next();   
		   Object value = (String) map.get(name);
		   try {
			   // Android's JSONObject.put with a null value removes the key, so a null field is
			   // left out rather than sent as null.
			   params.put(name, value);
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		}
		
		JSONArray jsonArray = new JSONArray();
		try {
			// Setting index 0 of the empty array gives a one-element array.
			jsonArray.put(0,params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);
		return tmpmap;
	}
	
	//第一个参数为dialog类别
		public void inidialog(int dialog_flag) {
			MyDialog my = new MyDialog(QianghuaQuestionActivity.this,2);
			my.setTitle(getResources().getString(R.string.notice));
			switch (dialog_flag) {
			case QUIT:
				my.setMessage(getResources().getString(R.string.areyousurestopqianghua));
				// Confirming QUIT closes the screen without submitting; cancel only closes the
				// dialog.
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {				
						finish();
					}
				});
				my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				break;
			case WRONG:
				my.setMessage(getResources().getString(R.string.areyousurenodata));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {				
						finish();
					}
				});
				break;
			case BLANK_NOANSWER:
				my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
				my.setNegativeButtonGone();
				// Dismissing returns the student to the blank so they can fill it in.
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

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
			// Not cancelable, so the dialog closes only through its buttons.
			my.setCancelable(false);
			my.show();
		}
		
		/**
		 * 处理点击系统返回键的操作
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first key-down of a held back key opens the dialog, and returning true
			// consumes it so the activity does not finish directly. Other keys get the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				inidialog(QUIT);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

}
