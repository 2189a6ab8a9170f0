/*
 * Runs a timed quiz match against one opponent held in Const: the opponent's profile and win rate
 * fill the header, and each question from Const.YANWUCHANG_PK is shown in turn in rlPKContent by a
 * view chosen from its question type. The submit handlers pull the answer from that view through
 * its tag, and submitSingle records one JSON entry per question and adds up score and right_count.
 * A one-second Timer drives handleProgress, which counts currentTime down and opens the time-over
 * or no-network dialog. Finishing goes through inidialog to Sendexerciseresultlist, which pads
 * unanswered questions as wrong and sends the list; refresh then decides win or loss, sends the
 * totals and opens the report screen.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.SingleFill;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKSuiJiActivity extends BaseActivity implements View.OnClickListener {
	protected CheckBox btnA;
	protected CheckBox btnB;
	protected CheckBox btnC;
	protected CheckBox btnD;
	 private ProgressBar pbShenglv;
	protected Button btnMeng;
	protected String html,answer_num,true_answer;
	protected String choose_answer = "";
	protected WebView wbContent;
	private TextView shanchang,tvCountDown, tvName, tvSchool,tvShenglv;
	private ImageView imgPic;
	private LinearLayout rlPKContent;
	private JSONArray jsonArray;
	private KnowledgeDto kdto;
	protected KnowledgeDtos kdtos;
	protected EnglishAnswer englishAnswer;
	private EnglishAnswer AnswerClass;
	private ProgressBar pbCountDown;
	private String cataid,et_srt;
	private String ctype,courseid;
	private String bookid;
	private int current_question=0;
	private Timer mTimer = new Timer();
	/**
	 * countDown is the whole match length in seconds and currentTime is the seconds left, so
	 * countDown - currentTime is the elapsed time that the finish checks compare against TIME.
	 */
	private int countDown = 0,currentTime=0;
	
	private EditText et_jiucuo;
	/**
	 * Read once when the activity object is built, so Const.YANWUCHANG_PK must already hold its
	 * question list by then; it is kept as a float so setResult divides without integer
	 * truncation.
	 */
	private float total_question_count=Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
	/**
	 * Counts recorded answers; Sendexerciseresultlist starts padding from this index, so it has to
	 * keep pace with current_question.
	 */
	private int my_complete_count=0;
	private int width;
	private int height;
	/**
	 * Sum of getScore() over the questions answered right; right_count feeds the percentage
	 * comparison in setResult.
	 */
	private int score=0;
	private int right_count=0;
	/**
	 * "2" when setResult judges a win and "1" otherwise; it stays empty until the answer list has
	 * been sent and refresh runs.
	 */
	private String result = "";
	/**
	 * Dialog kinds for inidialog; TIME is not a dialog kind but the 10-second minimum elapsed time
	 * checked before finishing.
	 */
	private final int QUIT = 1, COMPLETE_IN_ONE_MINUTE = 2, BLANK_NOANSWER = 3,
			ONEMINUTE = 4, CONFIRM_PK = 5,TIME_OVER = 6,TIME=10,ERROR_CORRECTION=11,CONFIRM_PK1=12,NO_NET=13;
	private static final String TAG = "PKSuiJiActivity";
	private long StartTime,StopTime;
	private View singleView;
	/**
	 * Opponent win rate as a plain percentage number parsed in getDuiShouRank; 0 also stands for
	 * no rate, which setResult always scores as a loss.
	 */
	private float duishou_rank = 0;
	CheckBox cb;
	/**
	 * exerciseId of every answered question plus the padded ones; it is only logged before the
	 * results are sent.
	 */
	private List<String> kidsList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_pk_suiji);
		// initView must run first: initData writes into the views it looks up, and startTimer then
		// ticks against the countDown that initData set.
		initView();
		initData();
		//初始化时间
		startTimer();
		Log.i(TAG, "onCreate");
		//获取屏幕px
		WindowManager manager = (WindowManager) mContext.getSystemService("window");
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		Const.is_YanWuChangWaitActivity = false;

	}


	private void initView() {
		setMimgTitle(R.drawable.title_yanwuchang);
		pbCountDown=(ProgressBar) findViewById(R.id.pbCountDown);
		pbShenglv=(ProgressBar) findViewById(R.id.pbShenglv);
		tvCountDown=(TextView) findViewById(R.id.tvTime);
		rlPKContent=(LinearLayout) findViewById(R.id.rlPKContent);
		tvName=(TextView) findViewById(R.id.tvName);
		tvSchool=(TextView) findViewById(R.id.tvSchool);
		tvShenglv=(TextView) findViewById(R.id.tvShenglv);
		shanchang=(TextView) findViewById(R.id.shanchang);
		imgPic = (ImageView) findViewById(R.id.imgPic);
		// The title-bar back button and the system back key both open the QUIT confirmation
		// instead of leaving at once.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(QUIT);
			}
		});
		getDuiShouRank();// 显示对手的胜率
	}
	private void initData() {
		Const.CURRENT_SCREEN_YANWUCHANG=25530;
		courseid=Const.YANWUCHANG_SUBJECT;
		bookid=Const.YANWUCHANG_BOOKID;
		ctype=Const.YANWUCHANG_CHARPTER_ID;
		cataid=Const.YANWUCHANG_SECTION_ID;
		/**countDown单位为  秒   从接口中获取的 时间 time是以分钟为单位  */
		countDown=Integer.parseInt(Const.YANWUCHANG_PK.getTime())*60;
		currentTime=countDown;
		pbCountDown.setMax(countDown);
		tvName.setText("姓名:"+Const.YANWUCHANG_DUISHOU.getStudent_name());
		tvSchool.setText("学校:"+Const.YANWUCHANG_DUISHOU.getSchoolname());
		shanchang.setText("擅长 :"+Const.YANWUCHANG_DUISHOU.getShanchang());

		// An empty picture address uses the launcher icon cut to a 140-pixel circle; otherwise the
		// picture loads asynchronously and is cut to a 120-pixel circle on completion, while a
		// failed or cancelled load leaves the view as the layout set it.
		if (Const.YANWUCHANG_DUISHOU.getPic().equals("")) {
			//对战方图片为：""时，设置的默认图片
			// 对图片圆形化
			Bitmap tmp = createCircleImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 140);
			imgPic.setImageBitmap(tmp);
		}else {
			/**初始化图片缓存配置*/
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
					.memoryCacheExtraOptions(480, 800)
					.build();
			// ImageLoader must be initialised with a configuration before loadImage is used, so it
			// is done here on each entry.
			ImageLoader.getInstance().init(config);
//		利用ImageLoader加载图片   地址：Const.YANWUCHANG_DUISHOU.getPic()，第二个方法为加载监听事件，利用回调处理加载结果
			ImageLoader.getInstance().loadImage(Const.YANWUCHANG_DUISHOU.getPic(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 对图片圆形化
					Bitmap tmp = createCircleImage(loadedImage, 120);
					imgPic.setImageBitmap(tmp);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

		}
		//初始化数据
		jsonArray=new JSONArray();
		ChangeContent(current_question);
		// Marks when the first question appears; pksaiEndExam formats it and derives total_time
		// from it.
		StartTime= System.currentTimeMillis();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");

	}
	
	public void ChangeContent(int position) {
		// Replaces the content area with a view for the question at position and tags it so the
		// matching submit handler can find it with findViewWithTag. Types 19 and 22 share the
		// multiple-choice view; any other type leaves the area empty, so no handler can move past
		// that question.
		kdto=Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(position);
		String question_type = kdto.getQuestion_type();
		int current_question_type = Integer.parseInt(question_type);
		rlPKContent.removeAllViews();
		// 题型 1为单选 2为多选 3为判断 4为填空题
		switch (current_question_type) {
		case 1:
			Const.CURRENT_QUESTION_TYPE = 1;

			final SingleFill singleFill = new SingleFill(mContext, kdto);
			singleFill.setTag("singlefill");
			rlPKContent.addView(singleFill);
			break;
		case 2:
		case 19:
		case 22:
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, kdto);
			multFillSubmit.setTag("multfillsubmit");
			rlPKContent.addView(multFillSubmit);
			break;
		case 3:
			Const.CURRENT_QUESTION_TYPE = 3;
			final JudgeParent judgeParent = new JudgeParent(mContext, kdto);
			judgeParent.setTag("judgeparent");
			rlPKContent.addView(judgeParent);

			break;
		case 4:
			Const.CURRENT_QUESTION_TYPE = 4;
			Log.i("======","kdto:"+kdto);
			final BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, kdto);
			blankFillSubmit.setTag("blankfillsubmit");
			rlPKContent.addView(blankFillSubmit);
			break;
		default:
			break;
		}
	}
	public void onSingleClick(View v) {
		SingleFill singleFill = (SingleFill)rlPKContent.findViewWithTag("singlefill");
		// The single-choice view grades the click itself and returns the answer, which is
		// submitted straight away; the new EnglishAnswer is replaced at once by the returned one.
		AnswerClass=new EnglishAnswer();
		AnswerClass=singleFill.onClick(v);
		submitSingle();
	}
	public void onMultSubmitClick(View v) {
		MultFillSubmit_ForYanWuChang multFillSubmit = (MultFillSubmit_ForYanWuChang)rlPKContent.findViewWithTag("multfillsubmit");
		AnswerClass=new EnglishAnswer();
		AnswerClass=multFillSubmit.onMultSubmitClick();
		// A null answer from the multiple-choice view submits nothing and keeps the question on
		// screen.
		if (AnswerClass!=null) {
			submitSingle();
		}
	}
	//填空题提交
	public void onBlankSubmitClick(View v) {
		final BlankFillSubmit blankFillSubmit = (BlankFillSubmit)rlPKContent.findViewWithTag("blankfillsubmit");
		AnswerClass=new EnglishAnswer();
		AnswerClass=blankFillSubmit.getEnglishAnswer();
		// An empty answer opens a notice whose only button does nothing, so the same question
		// stays until something is filled in.
		if (AnswerClass.getAnswer().equals("")) {
			inidialog(BLANK_NOANSWER);
		}
		else {
			submitSingle();
		}
	}
	
	public void onJudgeSubmitClick(View v) {
		final JudgeParent judgeParent = (JudgeParent)rlPKContent.findViewWithTag("judgeparent");
		AnswerClass=new EnglishAnswer();
		AnswerClass=judgeParent.getEnglishAnswer();
		// Same rule as the blank-fill handler: an empty judgement only shows the notice and keeps
		// the question.
		if (AnswerClass.getAnswer().equals("")) {
			inidialog(BLANK_NOANSWER);
		}
		else {
			submitSingle();
		}
	}
	

	public void submitSingle() {
		// Drops any submit after the last question, when current_question already equals the list
		// size.
		if (current_question<Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
			
			JSONObject params = new JSONObject();
			try {
				params.put("zhangid", ctype);
				params.put("exerciseId", kdto.getExerciseId());
				params.put("userID", userID);
				params.put("started", "");
				params.put("bookid", bookid);
				params.put("ended", "");
				params.put("type", "1");
				params.put("result", AnswerClass.getResult());
				params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				params.put("course_id", courseid);
				params.put("kids", kdto.getKnowledge_id());
				params.put("jieid",cataid );
				///设置当前题目的结果值
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(AnswerClass.getResult());
				// JSONArray.put with an index places the entry at the question's position, padding
				// with nulls if that index is past the current end.
				jsonArray.put(current_question, params);
				kidsList.add(kdto.getExerciseId());
				my_complete_count++;
				if (AnswerClass.getResult().equals(Const.RESULT_RIGHT)) {
					// Example: a right answer worth "5" after one earlier right answer worth "5"
					// brings score to 10 and right_count to 2; a non-numeric score throws
					// NumberFormatException, which this JSONException catch does not cover.
					score=score+Integer.parseInt(kdto.getScore());
					right_count++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			current_question++;
			if (current_question==Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
				// After the last question, more than 10 elapsed seconds asks to confirm finishing;
				// otherwise a notice with a do-nothing button shows, and the match stays open
				// until the finish button or the timer ends it. Example: 172 of 180 seconds left
				// means 8 elapsed, so only the notice.
				if (countDown-currentTime>10) {
					inidialog(CONFIRM_PK1);
				}else {
					inidialog(COMPLETE_IN_ONE_MINUTE);
				}
				
			}
			else {
				ChangeContent(current_question);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnCompletePK:
			
			// The finish button needs at least TIME (10) elapsed seconds: with countDown 180 and
			// currentTime 175, elapsed is 5 and only a notice shows; otherwise the CONFIRM_PK
			// dialog (type 5) asks before sending.
			if (countDown-currentTime <TIME) {
				inidialog(ONEMINUTE);
			}
			else{
				inidialog(5);
			}
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer type code; only 149, the code Sendexerciseresultlist sends
		// the answer list with, is handled, and the progress dialog is dismissed for every type.
		int type=(Integer)param[0];
		Object o=param[1];
		switch (type) {
		case 149:
			// StopTime and result must be set before pksaiEndExam reads them to build the totals
			// request.
			StopTime= System.currentTimeMillis();
			setResult();
			pksaiEndExam();
			// "1" opens the report at once. "2" does so only while getUserLaveCount is above zero,
			// after sending a win or fail event and storing the count minus one. "3", any other
			// value, or a count of zero keeps this screen open.
			String useful=verificationUseful(TIME_OVER);
			if (useful.equals("1")) {
				Intent intent= new Intent(this,YanWuChangReportActivity.class);
				// The report gets mingci "1" for a win (result "2") and "2" for a loss.
				intent.putExtra("mingci", result.equals("2")?"1":"2");
				startActivity(intent);
				this.finish();
			}else if (useful.equals("2")) {
				int laveCount=getUserLaveCount(TIME_OVER);
				if (laveCount>0) {
					JSONObject jsonObject=new JSONObject();
					try {
						// In this event mingci is "1" for a win and "0" for a loss, unlike the "2"
						// passed to the report.
						jsonObject.put("mingci", result.equals("2")?"1":"0");
						jsonObject.put("diffID", Const.YANWUCHANG_DF);
						jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
						jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
						jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result.equals("2")) {
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "", jsonObject);
					}else {
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "", jsonObject);
					}
					laveCount--;
					saveUserLaveCount(TIME_OVER, laveCount);
					Intent intent= new Intent(this,YanWuChangReportActivity.class);
					intent.putExtra("mingci", result.equals("2")?"1":"2");
					Log.i("9999999", "随机名次 = ："+(result.equals("2")?"1":"2"));
					startActivity(intent);
					this.finish();
				}
			}else if (useful.equals("3")) {
			}
			break;
		default:
			break;
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**给服务器发送进度表*/
	public void Sendexerciseresultlist(){
		// Pads each question from my_complete_count up to the total as wrong, storing its correct
		// answer and RESULT_WRONG in the request entry and RESULT_WRONG on the shared question.
		// Example: 5 questions with 3 answered fills indexes 3 and 4.
		for (int i = my_complete_count; i < total_question_count; i++) {
			kidsList.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
			JSONObject params = new JSONObject();
			try {
				params.put("zhangid", ctype);
				params.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
				params.put("userID", userID);
				params.put("answer", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getAnswer());
				params.put("started", "");
				params.put("bookid", bookid);
				params.put("ended", "");
				params.put("type", "1");
				params.put("result", Const.RESULT_WRONG);
				params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				params.put("course_id", courseid);
				params.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id());
				params.put("jieid",cataid );
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).setResult(Const.RESULT_WRONG);
				jsonArray.put(i, params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.i("yanwuchang","kidsList ="+kidsList.toString());

		// The full list goes out with code 149, the type refresh handles to finish the match; a
		// second request with code 150 carries the user and pksai id.
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);

		getData(tmpmap, 149);
		//发送150接口
		HashMap<String, String>map1=new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("pksaiID",Const.YANWUCHANG_PK.getPksai_id());
		getData(map1, 150);
	}
	/**
	 * 给服务器传输随机对战总成绩
	 * */
	public void pksaiEndExam() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String start = formatter.format(new Date(StartTime));// 开始时间
		String end = formatter.format(new Date(StopTime));// 结束时间
		// Whole seconds: for example, 95,400 ms between start and stop gives 95. Every numeric
		// value in this request is sent as a string.
		long time=(StopTime-StartTime)/1000;//消耗时间
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("total", score+"");//总成绩
		map.put("requestUsertype", "2");
		map.put("pksaiconfig_id","");
		map.put("cataID", cataid);//所选所属节id
		map.put("result", result);//是否胜利
		map.put("total_right", right_count+"");//总答对题数
		map.put("userID", userID);//用户id
		map.put("start_time",start);//开始时间
		map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());//pksaiid
		map.put("end_time", end);//结束时间
		map.put("total_time", time+"");//消耗时间，单位：秒
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("ctype", ctype);//所选所属章id
		map.put("courseID", courseid);//科目
		map.put("diff", Const.YANWUCHANG_DF);//难度
		getData(map, 148);
	}
	/**显示对手的胜率*/
	public void getDuiShouRank() {
		String duishou=Const.YANWUCHANG_DUISHOU.getRank();
		// Example: "", "0" and "0%" give 0, "55%" gives 55.0 by cutting at the percent sign, and
		// "62.5" parses as is; the bar shows the value truncated to an int while the text keeps
		// the decimal. Any other text throws NumberFormatException.
		if (duishou.equals("")|| duishou.equals("0")||duishou.equals("0%")) {
			duishou_rank=0;
		}else {
			if (duishou.contains("%")) {
				int index=duishou.indexOf("%");
				String tmp=duishou.substring(0, index);
				duishou_rank=Float.parseFloat(tmp);
			}else {
				duishou_rank=Float.parseFloat(duishou);
			}
		}
		pbShenglv.setProgress((int)duishou_rank);
		tvShenglv.setText(getResources().getString(R.string.shenglv)+duishou_rank+"%");
	}
	public void setResult(){
		float right = right_count;
		float total = total_question_count;
		// A win ("2") needs a non-zero opponent rate that my percentage reaches: 3 of 5 right
		// gives 60, which beats 55 but loses to 62.5. With zero questions the division gives NaN,
		// which fails the comparison and also yields "1".
		float my_rank = 100 * right / total;
		if (my_rank >= duishou_rank && duishou_rank != 0) {
			result = "2";
		}
		else{
			result="1";
		}
	
	}
	
	public void inidialog(int type) {
		// Each call builds a fresh non-cancelable dialog for the given type; case 1 is QUIT.
		// CONFIRM_PK, CONFIRM_PK1 and TIME_OVER all end the match by calling
		// Sendexerciseresultlist from their confirm button.
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case 1:
			my.setMessage(getResources().getString(R.string.areyousurestoppk));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PKSuiJiActivity.this.finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			break;
		case COMPLETE_IN_ONE_MINUTE:
			my.setMessage(getResources().getString(
					R.string.completeinonemintue));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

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

						}
					});
			break;
		case ONEMINUTE:
			my.setMessage(getResources().getString(R.string.notonemintue));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;

		case CONFIRM_PK:
			my.setMessage(getResources().getString(R.string.areyousureconfirmpk));
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sendexerciseresultlist();
						}
					});
			break;
			
		case TIME_OVER:
			my.setMessage(getResources().getString(R.string.time_over));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
					Sendexerciseresultlist();
						}
					});
			break;
			
		case ERROR_CORRECTION:
			/** 纠错*/
			my.setTitle("纠错");

			View view = getLayoutInflater().inflate(R.layout.item_jiucuo, null);
			my.setContentView(view);
			et_jiucuo = (EditText) my.findViewById(R.id.et_jiucuo);
			Button send = (Button) my.findViewById(R.id.btn_send_jiucuo);
			Button exit = (Button) my.findViewById(R.id.exit);
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty text or one under 10 characters only shows a prompt; 10 or more
					// shows a thank-you and clears the field, and nothing is sent.
					et_srt = et_jiucuo.getText().toString();
					if (et_srt.length()==0) {
						showDialog("亲爱的用户，请认真填写纠错内容！");
					}else if (et_srt.length()<10) {
						showDialog("亲爱的用户，输入的纠错内容最少不能低于10个字！");
					}else {
						showDialog("感谢您的参与，审核后会有意外惊喜！");
						et_jiucuo.setText("");
					}
				}
			});
			getWindowManager();
			// 设置对话框宽、高
			WindowManager.LayoutParams lp = my.getWindow().getAttributes();
			// Example: on a 1080×1920 screen the dialog becomes 864 wide and 1390 high (1440 −
			// 50).
			lp.width = (int) (width * 4 / 5);
			lp.height = (int) (height * 3 / 4) - 50;
			my.getWindow().setAttributes(lp);
			break;
		case CONFIRM_PK1:
			my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sendexerciseresultlist();
						}
					});
			break;
		case NO_NET:
			my.setMessage(getResources().getString(R.string.no_internet1));
			my.setPositiveButton("", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Leaving after a network loss sends code 146 with the room id, then clears
					// the task back to YanWuChangActivity and finishes this screen.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(map, 146);
					//退出游戏
					Intent intent = new Intent(PKSuiJiActivity.this,YanWuChangActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					PKSuiJiActivity.this.finish();
				}
			});
			my.setNegativeButtonGone();
			break;
		default:
			break;
		}

		my.setMessageSize(18);
		my.setCancelable(false);
		// Showing a dialog can throw if the activity's window is no longer valid; here the failure
		// is only logged.
		try {
			my.show();
		} catch (Exception e) {
			Log.i("======", "窗体添加异常");
		}
	}
	@Override
	public void onBackPressed() {
		inidialog(QUIT);
	}
	private Bitmap source;
	private Bitmap target;
	public Bitmap createCircleImage(Bitmap resource, int min) { //源bitmap 和 输出宽度
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		int width = resource.getWidth();
		int height = resource.getHeight();
		float s = min / (width < height ? width : height);

		Matrix m = new Matrix();
		m.postScale(s, s);
		// The picture is stretched to min×min regardless of aspect ratio, a filled circle is drawn
		// on a transparent ARGB_8888 bitmap, and SRC_IN keeps the picture only where the circle is
		// opaque. Both bitmaps stay in fields so onDestroy can recycle them, and each call
		// replaces the previous pair.
		source = Bitmap.createScaledBitmap(resource, min, min, true);
		target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(min/2, min/2, min/2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);

		return target;

	}
	private void showDialog(String str) {
		// One-button notice used by the error-correction form; its button cancels the dialog.
		MyDialog my = new MyDialog(this);
		my.setMessage(str);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.cancel();
					}
				});
		my.setNegativeButtonGone();
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and clearing queued messages stops ticks from lowering currentTime
		// or opening dialogs after the screen is gone.
		mTimer.cancel();
		handleProgress.removeCallbacksAndMessages(null);
		//内存泄漏问题
		if(source != null && !source.isRecycled()){
			source.recycle();
			source = null;
		}
		if(target != null && !target.isRecycled()){
			target.recycle();
			target = null;
		}
		System.gc();
	}
	private void startTimer() {
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					handleProgress.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}}};
		// The first tick fires at once and then every second, so one second is taken off
		// immediately; the TimerTask runs on the timer thread and only posts message 0, leaving
		// view updates to the handler.
		mTimer.schedule(mTimerTask, 0,1000);
		
	}
	/**
	 * Built with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: currentTime 65 becomes 64 and is shown as 64,000 ms formatted by
			// millsecondsToStr. The time-over dialog opens only when it hits exactly 0 while
			// online; without a network the NO_NET dialog opens at any point, and either way the
			// timer is cancelled.
			currentTime--;
			pbCountDown.setProgress(currentTime);
			tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime*1000));
			if (NetUtil.isNetworking(mContext)) {
				if (currentTime == 0) {
					//时间结束，显示时间结束的对话框
					inidialog(TIME_OVER);
					mTimer.cancel();
				}
			}else {
					//没有网络时提示并停止计时
					inidialog(NO_NET);
					mTimer.cancel();
			}
		}
	};
	
}
