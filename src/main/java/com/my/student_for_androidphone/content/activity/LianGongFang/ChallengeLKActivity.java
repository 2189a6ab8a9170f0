/*
 * Runs a timed practice quiz built from a question list fetched from the server. initData issues
 * request code 94, and refresh handles that code: it fills the shared Const id lists and calls
 * ChangeContent, which draws one question view per page into rlMiddle and tags it by type. The
 * submit handlers find the tagged view, take its EnglishAnswer, append the answer and a score, and
 * advance current_page. After the last page, showDialog2 asks for confirmation.
 * SendSingleMapToList then sends requests 222, 223 and 224 and fills en_intent, and refresh opens
 * the report screen once all three codes have come back. Question types that are graded by hand
 * need showMyDialog to set hasChecked before the page can change.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.BlankFillSubmit1;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeLKActivity extends BaseActivity  implements View.OnClickListener{

	//传递过来的数据
	private En_Intent en_intent; //要传的Bunble包裹
	
	private String result=Const.LASTTYPE_RIGHT;
	private String BookID;
    private String ctype;
    private String catalogID;
    private String typename;
    private String qids="";
    /**
     * Number of questions in this run, set from the size of the list received under code 94.
     */
    private int pagecount=0;
    /**
     * Score strings in page order. Each is added when a page advances, and the last one when the
     * final confirmation is accepted; the whole list then goes into tempScoreResultAL.
     */
    private ArrayList<String> score_every;
    /**
     * One-based page index; ChangeContent(position) reads knowledgeDtoList.get(position-1). Most
     * submit paths increment it before comparing, so a value of pagecount+1 means the last
     * question was answered.
     */
    private int current_page=0;
	/**
	 * Parsed question type of the current page; it chooses both the view ChangeContent builds and
	 * the branch onSubmitClick takes.
	 */
	private int current_question_type=0;
	private RadioButton rbt;
	
    /**
     * Id of the radio button confirmed in the grading dialog, so the choice can be shown checked
     * and locked when the dialog is reopened.
     */
    private int rbtnId;
    /**
     * Screen size in pixels, used only to size the grading dialog in showMyDialog.
     */
    private int width,height;
    private List<JSONArray> jsonArrayList=new ArrayList<JSONArray>();
	private JSONArray SendtoListJsonArray=new JSONArray();//发送到list
	private JSONArray SendResulttoReportJsonArray=new JSONArray();//发送resultTo报告
	private JSONArray SendDetailtoReportJsonArray=new JSONArray();//发送detailTo报告
	private EnglishAnswer englishAnswer;
	private List<KnowledgeDto> knowledgeDtoList;
	/**
	 * Answers in page order, one per submitted page; the showDialog2 cancel button removes the
	 * last one.
	 */
	private List<EnglishAnswer> englishAnswerList;//所有题的List
	/**
	 * Holds the score list passed to the report through en_intent.
	 */
	private ArrayList<ArrayList<String>> tempScoreResultAL;//每道题所得分的总记录
	/**
	 * Set when the first page is drawn; SendSingleMapToList uses it for the start time and the
	 * total duration.
	 */
	private long StartTime;  //开始时间
	private long StopTime;   //结束时间
	private String dif_lev;  //难易度
	private String audioqids="";
	private String all_blankqids="";
	
	private EnglishAnswer answerClass;
	
	private Button btn_close;
	private RadioGroup rg_btn;
	private Button btn_ok;
	
	private Button btn_next;
	private RelativeLayout rlLiangongfangChallenge;
	private RelativeLayout  rlMiddle;//主布局
	
	
	/**
	 * Message types for inidialog. The literal 2 passed elsewhere equals WRONG and selects the
	 * no-data message.
	 */
	private final int QUIT = 1;
    private final int WRONG = 2;
    private final int NO_ANSWER = 3;
    private boolean complete = false;
    /**
     * True once the user confirms a self-grade in showMyDialog. It blocks leaving pages of types 5
     * to 8, and type 4 with fenlei "2", until set, and ChangeContent resets it for each page.
     */
    private Boolean hasChecked = false;
    /**
     * Subtype for question type 4: "2" uses the XieZuoSubmit view with self-grading, and "1" uses
     * BlankFillSubmit1.
     */
    private String fenlei;
    
    /**
     * Self-grade of the current page. ChangeContent sets it to 3, and onScoreClick stores the
     * chosen value plus 3.
     */
    public static int score;
	/**
	 * Counts responses with codes 222, 223 and 224; the report opens when it reaches 3.
	 */
	private int refresh_num=0;
	/**
	 * When false, refresh leaves the progress dialog open, as while an empty result is being
	 * requested again.
	 */
	private boolean isProgressDialogShow=false;
	//请求参数及重试计数，数据为空时重新请求
	private HashMap<String,String> request_map=new HashMap<String,String>();
	/**
	 * Request code reused for retries, paired with request_map.
	 */
	private int request_int=0;
	/**
	 * Number of retries made after an empty question list.
	 */
	private int request_retain_liangongfang_startexam1=0;
	/**
	 * initView runs before initData so rlMiddle and the screen size are ready before any question
	 * is drawn.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();
	}
	private void initView() {
		
		setMimgTitle(R.drawable.title_liangongfang);
		// Difficulty is read from the shared constant rather than from the intent.
		dif_lev=Const.LIANGONGFANG_DF;
		Log.i("==========", "接收到的难易度："+dif_lev);
		
		rlMiddle=(RelativeLayout)findViewById(R.id.rlMiddle);
		
		//后退的事件
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//问用户是否确认退出
				inidialog(QUIT);
		
			}
		});
		//获取手机可用屏幕的宽和高
		WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);  
	    DisplayMetrics dm = new DisplayMetrics(); 
	    manager.getDefaultDisplay().getMetrics(dm); 
	    width = dm.widthPixels;
	    height = dm.heightPixels;
	    score_every = new ArrayList<String>();
	    
		rlLiangongfangChallenge=(RelativeLayout)findViewById(R.id.rlLiangongfang);
	}
	/**
	 * Builds the question request, keeps a copy in request_map for retries, resets the retry
	 * counter and sends it with code 94.
	 */
	private void initData() 
	{
		if (en_intent==null) {
			en_intent=new En_Intent();
		}
		if (tempScoreResultAL==null) {
			tempScoreResultAL=new ArrayList<ArrayList<String>>();
		}
		BookID=Const.LIANGONGFANG_BOOKID;
		ctype=Const.LIANGONGFANG_CHARPTER_ID;
		catalogID=Const.LIANGONGFANG_SECTION_ID;
		
		isProgressDialogShow=false;
		HashMap <String,String> map2 = new HashMap<String,String>();
		map2.put("userID", userID);
		map2.put("courseID", Const.LIANGONGFANG_SUBJECT);
		map2.put("difficulty_level", Const.LIANGONGFANG_DF);
		map2.put("catalogID", catalogID);
		map2.put("ctype", ctype);
		map2.put("qtype", "0");
		// The copy lets refresh resend the exact same parameters when the list comes back empty.
		catchQuestDataMap(request_map,map2);
		request_int=94;
		request_retain_liangongfang_startexam1=0;
		// 94 is the code that refresh switches on to handle the question list.
		getData(map2, 94);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();

	}
	
	/**
	 * Maps each score button to 0 to 10, then adds 3, so picking ziwo_score_4 leaves score at 7.
	 * An id outside the list keeps the previous score and still adds 3 to it.
	 */
	public void onScoreClick(View view){
		
		switch (view.getId()) {
		case R.id.ziwo_score_0:
			score = 0;
			break;
		case R.id.ziwo_score_1:
			score = 1;
			break;
		case R.id.ziwo_score_2:
			score = 2;
			break;    		
		case R.id.ziwo_score_3:
			score = 3;
			break;			
		case R.id.ziwo_score_4:
			score = 4;
			break;		
		case R.id.ziwo_score_5:
			score = 5;
			break;		
		case R.id.ziwo_score_6:
			score = 6;
			break;		
		case R.id.ziwo_score_7:
			score = 7;
			break;		
		case R.id.ziwo_score_8:
			score = 8;
			break;
		case R.id.ziwo_score_9:
			score = 9;
			break;		
		case R.id.ziwo_score_10:
			score = 10;
			break;
		}
		score+=3;
	}
	
	
	
	/**
     * 提交后用户反馈
     * 
     * @param message 信息文本
     * @param a 要关闭的dialog
     * @param b 是否取消dialog
     */
    public void showDialog1(String message,final Dialog a,final Boolean b) {
        // The dialog a may be null; it is dismissed only when b is true, and the submit paths pass
        // null with false.
        final MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(message);
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(b){
                	a.dismiss();
                }
            }
        });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] is the result object for it.
		int type = (Integer) param[0];
		Object obj = param[1];
		Log.i("理科练功房obj", " " + obj);
		switch (type) {
		case 94:
			isProgressDialogShow=true;
			try {
				
				if (knowledgeDtoList==null) {
					knowledgeDtoList=new ArrayList<KnowledgeDto>();
				}
				// The new list above is replaced at once. If obj is null, size() throws, and the
				// catch shows the no-data dialog.
				knowledgeDtoList=(List<KnowledgeDto>)obj;
				// The id list is rebuilt with one entry per question, in list order.
				Const.LIANGONGFANG_LIST_KNOWID.clear();
				if (knowledgeDtoList.size()>0) {
					//获取List<String>
					for(int i=0;i<knowledgeDtoList.size();i++){
						Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i).getKnowledge_id());
						Const.cuoti_id.add(knowledgeDtoList.get(i).getExerciseId());
					}
					englishAnswerList=new ArrayList<EnglishAnswer>();
					// The page count and start time are fixed here, before the first page is
					// drawn.
					pagecount=knowledgeDtoList.size();
					current_page=1;
					StartTime=System.currentTimeMillis();
					
					ChangeContent(current_page);
				}else {
					//最多重试5次
					request_retain_liangongfang_startexam1++;
					if (request_retain_liangongfang_startexam1<=5) {
						// Keeps the progress dialog showing while the retry is in flight.
						isProgressDialogShow=false;
						getData(request_map, request_int);
					}else {
						inidialog(2);
						
					}
					
				}
				
			} catch (Exception e) {
				inidialog(2);
			}
			break;
		// Cases fall through: 223 also runs the 222 and 224 code, and 222 runs the 224 code. Each
		// of the three codes therefore increments refresh_num exactly once, in whatever order they
		// arrive.
		case 223:
			Log.i("audio", "理科RECORDS");
		case 222:
			Log.i("audio", "理科ENDEXAM");
		case 224:
			Log.i("audio", "理科SENDEXERCISERESULTLIST");
			refresh_num++;
			Log.i("audio", "理科刷新次数："+refresh_num);
			// Only the third response opens the report, so en_intent has been filled by
			// SendSingleMapToList by then.
			if(refresh_num==3){
				isProgressDialogShow=true;
				try {
					//发送的stop时间
					StopTime = System.currentTimeMillis();
					//传递数据到报告页面
					Intent intentEN = new Intent(ChallengeLKActivity.this,LianGongFangReportActivity.class);
					Bundle bundle = new Bundle();
			    	//传递数据
					bundle.putSerializable("en_result_intent_key",en_intent);
			    	intentEN.putExtras(bundle);
					//启动界面
			    	startActivity(intentEN);
					// Finishing removes this quiz from the back stack, so Back from the report
					// does not return to it.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
		try {
			
			// Dismissal depends on isProgressDialogShow, which the retry path keeps false.
			if (progressDialog != null && progressDialog.isShowing()&&isProgressDialogShow) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Needs a network connection; otherwise it only shows a toast. Each branch finds its view by
	 * the tag that ChangeContent set, so the tags here and there must match.
	 */
	public void onSubmitClick(View view){
		
		//存储所有answer，以便到报告页面
		Const.LIANGONGFANG_EN_TIMU_YUEDU=""+current_question_type;
		
		if (!Utils.hasInternet(ChallengeLKActivity.this)) {
			ToastUtil.showMessage(mContext, getResources().getString(R.string.no_internet));
		}else {
			switch (current_question_type) {
			case 1:
				//TF判断题
				try {
					// The tag matches the one set in ChangeContent for type 1.
					SingleFillJudgeSubmit singleFillJudgeSubmit=(SingleFillJudgeSubmit)rlMiddle.findViewWithTag("singlefilljudgesubmit");
					englishAnswer=singleFillJudgeSubmit.getEnglishAnswer();
					// An incomplete answer shows the NO_ANSWER notice and leaves the page and
					// lists unchanged.
					if (!englishAnswer.getComplete()) {
						inidialog(NO_ANSWER);
					}else {
						englishAnswer.setUserID(userID);
						englishAnswerList.add(englishAnswer);
						//最后一题
						current_page++;
						if (current_page>pagecount) {
							
							showDialog2(englishAnswerList,1);
						}else {
							String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
							score_every.add(scoreStr);
							ChangeContent(current_page);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 2:
			case 19:
			case 22:
				// 多选+简答题 case19 case22
				//M多选题
				try {
					MultFillSubmit2 multFillSubmit2=(MultFillSubmit2)rlMiddle.findViewWithTag("MultFillSubmit2");
					englishAnswer=multFillSubmit2.getEnglishAnswer();
					englishAnswer.setUserID(userID);
					// These types never block: an incomplete answer is stored with result "2" and
					// the quiz moves on.
					if (!englishAnswer.getComplete()) {
						//如果text为空的话
						englishAnswer.setResult("2");
					}
					englishAnswerList.add(englishAnswer);
					current_page++;
					if (current_page>pagecount) {
						
						showDialog2(englishAnswerList,1);
					}else {
						String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
						Log.i("===========", "scoreStr:"+scoreStr);
						score_every.add(scoreStr);
						ChangeContent(current_page);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 3:
				//判断题--三个部分：答案 分析 解析
				try {
					JudgeParent judgeParent=(JudgeParent)rlMiddle.findViewWithTag("judgeparent");
					englishAnswer=judgeParent.getEnglishAnswer();
					// An empty answer string blocks submission, as with type 1.
					if ("".equals(englishAnswer.getAnswer())) {
						inidialog(NO_ANSWER);
					}else {
						englishAnswer.setUserID(userID);
						englishAnswerList.add(englishAnswer);
						//最后一题
						current_page++;
						if (current_page>pagecount) {
							
							showDialog2(englishAnswerList,1);
						}else {
							String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
							score_every.add(scoreStr);
							ChangeContent(current_page);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 4:
				//1.填空题（填空）--答案和分析
				//2.填空题（写作）--答案和分析
				Log.i("=====", "fenlei:"+fenlei);
				// The writing subtype must be self-graded first; break leaves the switch before
				// anything is recorded.
				if (fenlei!=null&&fenlei.equals("2")) {
					if (!hasChecked) {
						showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						break;
					}
					XieZuoSubmit xieZuoSubmit=(XieZuoSubmit)rlMiddle.findViewWithTag("XieZuoSubmit");
					englishAnswer=xieZuoSubmit.getEnglishAnswer();
				}else if(fenlei!=null&&fenlei.equals("1")) {
					BlankFillSubmit1 blankFillSubmit=(BlankFillSubmit1)rlMiddle.findViewWithTag("BlankFillSubmit1");
					//返回值
					englishAnswer=blankFillSubmit.getEnglishAnswer();
				}
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer);
				//最后一题
				current_page++;
				if (current_page>pagecount) {
					if (fenlei!=null&&fenlei.equals("2")) {
						if (!hasChecked) {
							showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							// which_type 2 makes showDialog2 record the self-grade score instead
							// of the answer's result.
							showDialog2(englishAnswerList,2);
						}
						
					} else if (fenlei!=null&&fenlei.equals("1")) {
						showDialog2(englishAnswerList,1);
					}
					
				}else {
					if (fenlei.equals("2")) {
						if (!hasChecked) {
							showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							// Writing pages record the self-grade score, not the answer's result.
							score_every.add(score+"");
							ChangeContent(current_page);
						}
						
					}else if (fenlei.equals("1")) {
						
						String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
						Log.i("======", "scoreStr:"+scoreStr);
						score_every.add(scoreStr);
						ChangeContent(current_page);
					}
				}
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				//1.简答题（写作）：文章
				//2.简答题（辨析）：答案和分析
				//3.材料题：答案和分析
				//4.材料题（采分点）：答案和分析
				try {
					// Types 5 to 8 are self-graded; without a confirmed grade nothing is recorded.
					if (!hasChecked) {
						showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						break;
					}
					XieZuoSubmit xieZuoSubmit=(XieZuoSubmit)rlMiddle.findViewWithTag("XieZuoSubmit5678");
					englishAnswer=xieZuoSubmit.getEnglishAnswer();
					englishAnswer.setUserID(userID);
					englishAnswerList.add(englishAnswer);//放到list里
					// This branch tests current_page+1 without incrementing. current_page stays at
					// pagecount while the confirmation is open, unlike the other paths.
					if (current_page+1>pagecount) {//最后一题，换成提交按钮
						if (btn_next==null) {
							btn_next=(Button)rlMiddle.findViewById(R.id.btn_Next_Self);
						}
						// On the last page the next button shows the submit image.
						btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
						//点击提交的方法
						if (!hasChecked) {
							showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							showDialog2(englishAnswerList,2);
						}
						
					}else {//没有答到最后一题，还是显示下一题
						if (!hasChecked) {
							showDialog1(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							current_page++;	
							score_every.add(score+"");
							// Cleared so the next page needs its own grade; ChangeContent also
							// clears it.
							hasChecked = false;
							ChangeContent(current_page);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
			
		}
		
	}

	/**
	 * Same flow as types 2, 19 and 22 in onSubmitClick. A null from onMultSubmitClick2 marks the
	 * stored answer with result "2" instead of blocking.
	 */
	public void onMultSubmitClick(View view){
		
		//存储所有answer，以便到报告页面
		try {
			MultFillSubmit2 multFillSubmit2=(MultFillSubmit2)rlMiddle.findViewWithTag("MultFillSubmit2");
			//返回值
			answerClass=new EnglishAnswer();
			answerClass=multFillSubmit2.onMultSubmitClick2();
			englishAnswer=multFillSubmit2.getEnglishAnswer();
			//没有任何答案
			if (answerClass==null) {
				englishAnswer.setResult("2");
			}
			englishAnswer.setUserID(userID);
			englishAnswerList.add(englishAnswer);
			//最后一题
			current_page++;
			if (current_page>pagecount) {
				
				showDialog2(englishAnswerList,1);
			}else {
				String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
				Log.i("========", "M中的scoreStr："+scoreStr);
				score_every.add(scoreStr);
				ChangeContent(current_page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	/**
	 * Same flow as type 3 in onSubmitClick: an empty answer blocks, otherwise the answer is stored
	 * and the page advances.
	 */
	public void onJudgeSubmitClick(View view){
		
		//存储所有answer，以便到报告页面
		try {
			JudgeParent judgeParent=(JudgeParent)rlMiddle.findViewWithTag("judgeparent");
			englishAnswer=judgeParent.getEnglishAnswer();
			//没选对错、分析、解析
			if ("".equals(englishAnswer.getAnswer())) {
				inidialog(NO_ANSWER);
			}else {
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer);
				//最后一题
				current_page++;
				if (current_page>pagecount) {
					
					showDialog2(englishAnswerList,1);
				}else {
					String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
					Log.i("========", "M中的scoreStr："+scoreStr);
					score_every.add(scoreStr);
					ChangeContent(current_page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//提交的时候提示
	public void showDialog2(final List<EnglishAnswer> list_englishanswer,final int which_type){
		
		MyDialog my = new MyDialog(ChallengeLKActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		try {
			//弹出提示框让用户选择是否提交
			my.setMessage(getResources().getString(R.string.score_commit));
			//点击提交按钮
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					if (which_type==1) {//TF和M和SuoTian
						String scoreStr=englishAnswerList.get(englishAnswerList.size()-1).getResult();
						score_every.add(scoreStr);
					}else {
						score_every.add(score+"");
					}
					// The score_every list object itself is stored, so later changes to it show in
					// the report data.
					tempScoreResultAL.add(score_every);
					try {
						//发送题目到List中
						SendSingleMapToList(list_englishanswer);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
			//点击取消按钮
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On cancel, the last answer is taken back, the page counter returns to the
					// last page and nothing is sent.
					if (list_englishanswer.size()>0) {
						list_englishanswer.remove(list_englishanswer.size()-1);
					}
					// Types 5 to 8 open this dialog without advancing current_page, so this test
					// leaves their page as it is; the other paths had moved it to pagecount+1.
					if (current_page>pagecount) {
						current_page--;
					}
					dialog.cancel();
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}
	/**
	 * Draws the page at a one-based position and resets the per-page grade to 3. If the type
	 * string is not a number, parseInt throws before removeAllViews, so the previous view stays on
	 * screen.
	 */
	public void ChangeContent(int position){
		try {
			hasChecked = false;
			score = 3;
			String tmp=knowledgeDtoList.get(position-1).getQuestion_type();
			current_question_type=Integer.parseInt(tmp);
			fenlei=knowledgeDtoList.get(position-1).getFenlei();
			
			
			// Only one question view is in rlMiddle at a time, which keeps findViewWithTag
			// unambiguous.
			rlMiddle.removeAllViews();
			switch (current_question_type) {
			case 1: //TF判断题
				SingleFillJudgeSubmit singlefilljudgesubmit=new SingleFillJudgeSubmit(mContext,knowledgeDtoList.get(position-1));
				singlefilljudgesubmit.setTag("singlefilljudgesubmit");
				// On the last page the confirm button shows the submit image.
				if (position==pagecount) {
					//这里要修改为点击提交
					singlefilljudgesubmit.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				}
				rlMiddle.addView(singlefilljudgesubmit);
				break;
			case 2://M多选题
			case 19://多选+简答 case19
			case 22://多选+选词填空 case22
				// Only types 2, 19, 22 and 3 update this shared constant; the other types leave
				// its previous value.
				Const.CURRENT_QUESTION_TYPE=2;
				MultFillSubmit2 multFillSubmit2=new MultFillSubmit2(mContext,knowledgeDtoList.get(position-1));
				multFillSubmit2.setTag("MultFillSubmit2");
				rlMiddle.addView(multFillSubmit2);
				break;
				
			case 3://判断题
				Const.CURRENT_QUESTION_TYPE=3;
				JudgeParent judgeParent=new JudgeParent(mContext,knowledgeDtoList.get(position-1));
				judgeParent.setTag("judgeparent");
				rlMiddle.addView(judgeParent);
				break;
			case 4:
				//1.填空题（填空）
				//2.填空题（写作）
				Log.i("======", "填空题的分类："+fenlei);
				if (fenlei!=null&&fenlei.equals("2")) {
					Log.i("======", "填空题2.1：");
					final KnowledgeDto questionDto=knowledgeDtoList.get(position-1);
					XieZuoSubmit xieZuoSubmit=new XieZuoSubmit(mContext,knowledgeDtoList.get(position-1));
					xieZuoSubmit.setTag("XieZuoSubmit");
					rlMiddle.removeAllViews();
					rlMiddle.addView(xieZuoSubmit);
					//点击评分的方法
					Button btn_PingFen_Self=(Button)rlMiddle.findViewById(R.id.btn_PingFen_Self);
					btn_PingFen_Self.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showMyDialog(questionDto);
						}
					});
					
					//设置提交按钮
					if (current_page==pagecount) {
						//设置按钮背景一样
						if (btn_next==null) {
							btn_next=(Button)rlMiddle.findViewById(R.id.btn_Next_Self);
						}
						btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
					}
					
				}else if(fenlei!=null&&fenlei.equals("1")) {
					// The blank-fill view starts with the next image and switches to the submit
					// image on the last page.
					BlankFillSubmit1 blankFillSubmit=new BlankFillSubmit1(mContext,knowledgeDtoList.get(position-1));
					blankFillSubmit.setTag("BlankFillSubmit1");
					blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnnext);
					//最后一题按钮变换
					if (current_page==pagecount) {
						//设置按钮背景一样
						blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
					}
					rlMiddle.removeAllViews();
					rlMiddle.addView(blankFillSubmit);
				}
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				//1.简答题（写作）：文章
				//2.简答题（辨析）：答案和分析
				//3.材料题：答案和分析
				//4.材料题（采分点）：答案和分析
				final KnowledgeDto questionDto=knowledgeDtoList.get(position-1);
				XieZuoSubmit xieZuoSubmit=new XieZuoSubmit(mContext,knowledgeDtoList.get(position-1));
				xieZuoSubmit.setTag("XieZuoSubmit5678");
				rlMiddle.addView(xieZuoSubmit);
				//点击评分的方法
				Button btn_PingFen_Self=(Button)rlMiddle.findViewById(R.id.btn_PingFen_Self);
				// Each rating button opens the grading dialog for the question captured when its
				// page was drawn.
				btn_PingFen_Self.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showMyDialog(questionDto);
					}
				});
				
				//设置提交按钮
				if (current_page==pagecount) {
					//设置按钮背景一样
					if (btn_next==null) {
						btn_next=(Button)rlMiddle.findViewById(R.id.btn_Next_Self);
					}
					btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//点击评分的对话框
	public void showMyDialog(final KnowledgeDto questionDto){
		try {
			Log.i("2015.6.20", "对话框里的questionDto："+questionDto);
			View view = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
			final Dialog builder = new Dialog(mContext,R.style.MyDialog);
			WebView webview_answer=(WebView)view.findViewById(R.id.webview_answer);
			rg_btn=(RadioGroup)view.findViewById(R.id.rg_btn);
			TextView noWeb_answer=(TextView)view.findViewById(R.id.noWeb_answer);
			btn_close=(Button)view.findViewById(R.id.btn_close);
			btn_ok=(Button)view.findViewById(R.id.btn_ok);
			//如果已选选项 重新进入属性
			if (hasChecked) {
				btn_ok.setEnabled(false);
				btn_ok.setBackgroundResource(R.drawable.queding_enbale);
				// rbtnId was stored by the OK handler the first time this dialog was confirmed.
				rbt =(RadioButton) view.findViewById(rbtnId);
				rbt.setChecked(true);
				for (int i = 0; i < rg_btn.getChildCount(); i++) {
					RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
					btn.setEnabled(false);
				}
			}
			
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// With no choice made, the notice closes alone (b false) and the grading
					// dialog stays open.
					if (rg_btn.getCheckedRadioButtonId() < 0) {
						hasChecked= false;
						showDialog1(getResources().getString(R.string.no_pingjia), builder, false);
					} else {
						hasChecked = true;
						//禁用按钮
						btn_ok.setEnabled(false);
						// The chosen id is kept so that reopening can show the same choice locked.
						rbtnId = rg_btn.getCheckedRadioButtonId();
						//不可用文字设为灰色
						btn_ok.setBackgroundResource(R.drawable.queding_enbale);
						// b true makes the notice also dismiss the grading dialog.
						showDialog1(getResources().getString(R.string.has_pingjia), builder, true);
						for (int i = 0; i < rg_btn.getChildCount(); i++) {
							RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
							btn.setEnabled(false);
						}
					}
				
			}
			});
			
			//关闭打对号框
			btn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			
			WebSettings webSettings=webview_answer.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			
			Log.i("======", "要加载的网页是："+questionDto.getAnswer_biaozhun_html());
			String ans_html=questionDto.getAnswer_biaozhun_html();
			// A non-empty value is loaded as a URL; an empty one shows the no-answer text instead.
			if (!"".equals(ans_html)) {
				webview_answer.loadUrl(ans_html);
				// Link clicks then load inside this WebView through webViewClient.
				webview_answer.setWebViewClient(new webViewClient());
			}else {
				webview_answer.setVisibility(View.GONE);
				noWeb_answer.setVisibility(View.VISIBLE);
			}
			
			
			builder.setContentView(view);
			builder.show();
			builder.setCancelable(false);
			this.getWindowManager();
	        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();

	        // On a 1080 by 1920 screen: 1080*4/5+100 = 964 wide and 1920*3/4-50 = 1390 tall.
	        lp.width = width*4/5+100;
	        lp.height=height*3/4-50;
	        builder.getWindow().setAttributes(lp);  
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	//提交时发送数据：endexam、records、sendExerciseResultList
	public void SendSingleMapToList(final List<EnglishAnswer> englishAnswerList) throws JSONException{
		try {
			ArrayList<String> kidArray=new ArrayList<String>();
			for(int i = 0;i<englishAnswerList.size();i++){
				String kid=englishAnswerList.get(i).getExerciseId();
				//添加到容器
				kidArray.add(kid);
			}
			//发送end_exam数据
			HashMap <String,Object> tmpmap= new HashMap<String,Object>();
			tmpmap.put("userID", userID);
			// The first answer supplies the book, chapter, section and course ids. An empty list
			// throws here, is caught, and no request is sent.
			tmpmap.put("bookID", englishAnswerList.get(0).getBookid());
			tmpmap.put("difficult_level", "2");
			tmpmap.put("zhangID", englishAnswerList.get(0).getZhangid());
			tmpmap.put("jieId", englishAnswerList.get(0).getJieid());
			tmpmap.put("courseID", englishAnswerList.get(0).getCourse_id());
			tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
			tmpmap.put("kid", kidArray);
			
			getData(tmpmap, 222);//222代表结束
			
			//发送records数据
			StopTime = System.currentTimeMillis();   //获取结束时间
			//将long型转成Date格式
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			Date startDate = new Date(StartTime);
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			Date endDate = new Date(StopTime);
			
			//获取总耗时
			String total_time_str = (StopTime-StartTime)/1000+"";
			HashMap <String,Object> tmpmap2 = new HashMap<String,Object>();
			tmpmap2.put("total", pagecount);
			tmpmap2.put("userID", userID);
			tmpmap2.put("start_time",startDate);
			tmpmap2.put("end_time",endDate);
			tmpmap2.put("qid", kidArray);
			tmpmap2.put("total_right", "0");
			tmpmap2.put("total_time", total_time_str);
			getData(tmpmap2, 223);
			
			//发送sendExerciseResultList
			JSONArray jsonArray = new JSONArray();
			for(int i = 0;i<englishAnswerList.size();i++){
				JSONObject tmpparams = new JSONObject();
				tmpparams.put("jieid", Const.LIANGONGFANG_SECTION_ID);
				tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
				tmpparams.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
				tmpparams.put("bookid", Const.LIANGONGFANG_BOOKID);
				tmpparams.put("course_id",  Const.LIANGONGFANG_SUBJECT);
				tmpparams.put("type", "2");
				tmpparams.put("result", englishAnswerList.get(i).getResult());
				tmpparams.put("userID", userID);
				tmpparams.put("kids", englishAnswerList.get(i).getKids());
				tmpparams.put("type_id", "");
				tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
				tmpparams.put("started",startDate);
				tmpparams.put("ended",endDate);
				//加到容器
				jsonArray.put(i, tmpparams);
			}
			//发送SendExerciseResultList数据
			HashMap <String,Object> tmpmap3 = new HashMap<String,Object>();
			tmpmap3.put("userID", userID);	
			tmpmap3.put("list", jsonArray);
			
			getData(tmpmap3, 224);
			//**准备好结果数据**//
			if (en_intent.getScoreResultAL()!=null) {
				en_intent.getScoreResultAL().clear();
			}
			if (en_intent.getQuestion_analysis_ResultAL()!=null) {
				//清空以前的保存数据
				en_intent.getQuestion_analysis_ResultAL().clear();
			}
			ArrayList<Map<String,String>> question_analysis_ResultAL=new ArrayList<Map<String,String>>();
			
			// Question and analysis HTML is gathered for every page, in page order, for the
			// report.
			if (knowledgeDtoList!=null&&pagecount>0) {
				for (int i = 0; i < pagecount; i++) {
					String question_html,analysis_html;
					question_html=knowledgeDtoList.get(i).getHtml();
					analysis_html=knowledgeDtoList.get(i).getAnalysis_html();
					
					Map<String,String> map=new HashMap<String,String>();
					map.put("question_html_key", question_html);
					map.put("analysis_html_key", analysis_html);
					question_analysis_ResultAL.add(map);
				}
			}
			en_intent.setScoreResultAL(tempScoreResultAL);
			en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a non-cancelable notice for QUIT, NO_ANSWER or the literal 2 (no data). Both QUIT and
	 * 2 end the activity on confirm.
	 */
	public void inidialog(int type){

		MyDialog my = new MyDialog(ChallengeLKActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		try {
			switch (type) {
			case QUIT:
				//确认退出
				my.setMessage(getResources().getString(R.string.areyousurestop));
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For type 21 the audio view tagged "audio" is stopped before finishing.
						if (current_question_type==21) {
				            //停止音频播放
				            Audio  audio=(Audio)rlMiddle.findViewWithTag("audio");
				            Player player=audio.getPlayer();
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
				break;
			case NO_ANSWER:
				// The message differs on the last page; when current_page exceeds pagecount, no
				// message is set.
				if (current_page == pagecount) {
					my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
				} else if (current_page < pagecount) {
					my.setMessage(getResources().getString(R.string.areyousuregonull));
				}
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				my.setNegativeButtonGone();

				break;
				
			case 2:
				//没有数据
				my.setMessage(getResources().getString(R.string.areyousurenodatalgf));
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (current_question_type==21) {
				            //停止音频播放
				            Audio  audio=(Audio)rlMiddle.findViewWithTag("audio");
				            Player player=audio.getPlayer();
				            audio.mTimer.cancel();
				            player.stop();
				        }
						finish();
					}
				});
				my.setNegativeButtonGone();
				break;

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	
}
	/**
	 * Back opens the quit dialog on the first press and ignores key repeats; it always returns
	 * true, so the default back action never runs.
	 */
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
           if (event.getRepeatCount() == 0) {
              inidialog(QUIT);
           }
           return true;
        } 
        return super.onKeyDown(keyCode, event); 
    }
	
	/**
	 * Clears the destination, then copies every key and value from the source. Values are shared
	 * with the source, not duplicated.
	 */
	public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) 
	{
		if (mapDesc.size()>0) {
			mapDesc.clear();
		}
		Iterator iter = mapSrc.keySet().iterator();
		while (iter.hasNext()) {  
			String key = iter.next().toString();  
			mapDesc.put(key, mapSrc.get(key));  
		}  
	}
	/**
	 * Loads every requested URL in the same view and returns true, so links never leave the
	 * dialog.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try{
				view.loadUrl(url);
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}
	}
	
	

}
