/*
 * Runs one timed quiz match ("PK") against an opponent: questions are taken in order from
 * Const.YANWUCHANG_PK, one question view is shown at a time, and each answer is recorded into a
 * JSON list while the score and right count build up. A one-second timer counts the match down,
 * and a two-second heartbeat timer polls the server (codes 123 and 128) and applies any pending
 * dialog choice. Dialog buttons mostly only set is_dialog and current_type, and dialogOperation
 * then acts on them at the next heartbeat tick. Ending the match runs Sendexerciseresultlist,
 * which sends code 124 and then code 125, and refresh handles the 125 result by opening the wait
 * screen. Leaving sends code 146 and returns to YanWuChangActivity.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.SingleFill;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "PKActivity";
	private String ctype, cataid, bookid, courseid;
	private JSONArray jsonArray;
	/**
	 * Index of the question on screen. It advances together with my_complete_count, so the two
	 * hold the same value after each submission.
	 */
	private int current_question = 0;
	private KnowledgeDto kdto;
	private LinearLayout rlPKContent;
	private ProgressBar pbCountDown;
	private ProgressBar pbCountStudent;

	private int currentTime = 0;
	private TextView tvCountDown;

	/**
	 * Replaced in startTimer. Cancelling it stops the countdown ticks.
	 */
	private Timer mTimer = new Timer();
	private int countDown = 0;
	private ImageView imgPic;
	private String qidstring1;

	/**
	 * Read from the shared question list when the activity is constructed, so that list must
	 * already be filled before this screen opens.
	 */
	private float total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
	private float duishoujindu = 0;
	private int my_complete_count = 0;
	private int duishou_complete_count = 0;
	private int score = 0;
	private int right_count = 0;
	/**
	 * Dialog type codes for inidialog. QUIT, CONFIRM_PK, TIME_OVER, FORCE_OVER and CONFIRM_PK1
	 * match the numbers dialogOperation reads back from current_type.
	 */
	private final int QUIT = 1;
	private final int ONEMINUTE = 2;
	private final int BLANK_NOANSWER = 3;
	private final int CONFIRM_PK = 5;
	private final int TIME_OVER = 6;
	private final int FORCE_OVER = 7;
	private final int COMPLETE_IN_ONE_MINUTE = 8;
	private final int HASEXCEPTION = 10;
	/**
	 * Threshold in seconds, compared against elapsed time (countDown - currentTime). It is not a
	 * dialog type, even though it has the same value as HASEXCEPTION.
	 */
	private final int TIME = 10;
	private final int CONFIRM_PK1 = 11;
	private EnglishAnswer AnswerClass;
	/**
	 * Set once the end-of-match result (125) arrives. After that, heartbeat progress polling and
	 * the forced-over prompt stop.
	 */
	private Boolean isFinish = false;
	/**
	 * When true, onDestroy skips its own leave request and the service shutdown, because the path
	 * that set it has already left the room or finished the match.
	 */
	private boolean isOut = false;
	private long StartTime;
	private long StopTime;
	private TextView tv_count;
	private int time_count = 0;
	private boolean is_onPause = false;
	private boolean is_dialog = false;
	/**
	 * Pending dialog action read by dialogOperation. 999 means none.
	 */
	private int current_type = 999;
	/**
	 * Keeps the forced-over dialog from being shown again on every heartbeat while the opponent
	 * stays gone.
	 */
	private boolean isForceOverShown = false;
	private static final int LOOGTIME = 99;

	/**
	 * Runs once per second on the main thread. Example: a 5-minute match starts at currentTime
	 * 300; after 300 ticks it reaches 0 and the match times out.
	 */
	Handler handleProgress = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			time_count++;
			currentTime--;
			pbCountDown.setProgress(currentTime);

			if (currentTime >= 0)
			{
				tvCountDown.setVisibility(View.VISIBLE);
				tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
			}
			else
			{
				tvCountDown.setVisibility(View.GONE);
			}

			// The time_count > 1 check means the very first tick never ends the match, even if
			// currentTime reaches 0 on that tick.
			if (time_count > 1 && currentTime == 0)
			{
				mTimer.cancel();
				Log.i(TAG, "PKActivity currentTime==0; 6;timecount=" + time_count);
				inidialog(TIME_OVER);
			}
		}
	};
	private Timer heartbeatTimer;
	private TimerTask heartbeatTimerTask;
	

	/**
	 * Heartbeat handler, fed every two seconds by heartbeatTimerWork.
	 */
	Handler heartbeatHandleProgress = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.arg1)
			{
			case 1010:
				HashMap<String, String> map3 = new HashMap<>();
				map3.put("userID", userID);
				map3.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				// The same map is sent first with only userID and roomID (code 123). Then qids and
				// pksai_id are added for the progress request (code 128).
				getData(map3, 123);
				map3.put("qids", qidstring1);
				map3.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
				// After the match result has arrived, only the plain heartbeat is sent.
				if (!isFinish)
				{
					getData(map3, 128);
				}

				// Dialog confirmations run here, so a choice takes effect within about one
				// heartbeat period. While paused, nothing runs until the heartbeat restarts.
				dialogOperation();
				break;
			}

		};
	};

	/**
	 * A new Timer is created each time, because a cancelled Timer cannot be scheduled again. The
	 * first tick fires immediately.
	 */
	private void startTimer()
	{
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					handleProgress.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_pk);
		initView();
		initData();
		startTimer();
		Log.i("918", "PK_ onCreate");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("918", "PK_ onResume");
		// StartTime() in onPause and StopTime() here measure the pause. If jisuanTime reports 90
		// or more, the player is taken out of the room instead of resuming.
		if (is_onPause)//判断是否从暂停中恢复
		{
			is_onPause = false;
			//统计本次时间
			StopTime();
			String str_time = jisuanTime();
			int time = Integer.parseInt(str_time);
			Log.i("time", " pause PK 时长 =：" + time );
			if (time >= 90)
			{
				isOut = true;
				mTimer.cancel();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(map, 146);
				inidialog(LOOGTIME);
			}
			else
			{
				heartbeatTimerWork();
			}
		}
		else
		{
			//回到pk中
			MainService.is_del = true;
			heartbeatTimerWork();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.i("918", "PK_ onPause");
		is_onPause = true;
		heartbeatTimer.cancel();// 暂停心跳
		// 统计时间开始
		StartTime();
	}

	@Override
	protected void onDestroy()
	{
		Log.i("918", "PK_ onDestroy");
		// Runs only when no exit path has already left the room. It sends the leave request (146),
		// sleeps two seconds on the main thread, and then stops MainService.
		if (!isOut)
		{
			mTimer.cancel();
			MainService.is_del = true;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			getData(map, 146);

			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			Intent mIntent = new Intent();
			mIntent.setAction("com.my.student_for_androidphone.content.service.MainService");
			mIntent.setPackage(mContext.getPackageName());
			mContext.stopService(mIntent);
		}
		super.onDestroy();
	}

	private void initView()
	{
		setMimgTitle(R.drawable.title_yanwuchang);
		pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);
		pbCountStudent = (ProgressBar) findViewById(R.id.pbCountStudent);
		tvCountDown = (TextView) findViewById(R.id.tvTime);
		rlPKContent = (LinearLayout) findViewById(R.id.rlPKContent);
		imgPic = (ImageView) findViewById(R.id.imgPic);
		tv_count = (TextView) findViewById(R.id.tv_count);
		// 返回按钮监听
		getMbtnBack().setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				inidialog(QUIT);
			}
		});
	}

	private void initData()
	{
		try
		{

			Const.CURRENT_SCREEN_YANWUCHANG = 25530;
			// If the current user owns the room, course, book, chapter and section come from this
			// user's own selections in Const. Otherwise they come from the room record.
			if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID))
			{
				courseid = Const.YANWUCHANG_SUBJECT;
				bookid = Const.YANWUCHANG_BOOKID;
				ctype = Const.YANWUCHANG_CHARPTER_ID;
				cataid = Const.YANWUCHANG_SECTION_ID;
			}
			else
			{
				courseid = Const.YANWUCHANG_ROOM.getCourseid();
				bookid = Const.YANWUCHANG_ROOM.getBookid();
				ctype = Const.YANWUCHANG_ROOM.getCtype();
				cataid = Const.YANWUCHANG_ROOM.getCataID();
			}

			if (Const.YANWUCHANG_PK.getTime() != null && !"".equals(Const.YANWUCHANG_PK.getTime()))
			{
				// Minutes to seconds. Example: "5" gives 300, which is used as both the progress
				// maximum and the starting countdown. A non-numeric value throws and shows the
				// exception dialog.
				countDown = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;// 将倒计时时间r转化成以秒为单位

				currentTime = countDown;

				pbCountDown.setMax(countDown);
				Log.i(TAG, "countTime =" + countDown);

				qidstring1 = "";

				jsonArray = new JSONArray();

				current_question = 0;

				ChangeContent(current_question);

				StartTime = System.currentTimeMillis();

			}

		}
		catch (Exception e)
		{
			Log.i(TAG, "273 //异常退出");
			inidialog(HASEXCEPTION);
		}

	}

	/**
	 * Builds the view for the question at the given position and tags it, so the submit handlers
	 * can find it with findViewWithTag. An unknown question type leaves the area empty. An index
	 * out of range goes to the exception dialog.
	 */
	public void ChangeContent(int position)
	{
		try
		{

			kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(position);
			String question_type = kdto.getQuestion_type();
			// The previous question view is removed first, so exactly one tagged view exists at a
			// time.
			rlPKContent.removeAllViews();
			// 选择题
			if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE))
			{
				Const.CURRENT_QUESTION_TYPE = 1;
				SingleFill singleFill = new SingleFill(mContext, kdto);
				singleFill.setTag("singlefill");
				rlPKContent.addView(singleFill);
			}
			// 多选
			else if (question_type.equals(Const.QUESTION_TYPE_STRING_MULTI))
			{
				Const.CURRENT_QUESTION_TYPE = 2;
				MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, kdto);
				multFillSubmit.setTag("multfillsubmit");
				rlPKContent.addView(multFillSubmit);
			}
			// 填空
			else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK))
			{
				Const.CURRENT_QUESTION_TYPE = 4;
				BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, kdto);
				blankFillSubmit.setTag("blankfillsubmit");
				rlPKContent.addView(blankFillSubmit);
			}
			// 判断
			else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE))
			{
				Const.CURRENT_QUESTION_TYPE = 3;
				JudgeParent judgeParent = new JudgeParent(mContext, kdto);
				judgeParent.setTag("judgeparent");
				rlPKContent.addView(judgeParent);
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "312 //异常退出");
			inidialog(HASEXCEPTION);
		}

	}

	// 点击选择题按钮
	public void onSingleClick(View v)
	{
		// A single-choice question is submitted as soon as an option is clicked, with no separate
		// submit step.
		try
		{
			SingleFill singleFill = (SingleFill) rlPKContent.findViewWithTag("singlefill");
			AnswerClass = new EnglishAnswer();
			AnswerClass = singleFill.onClick(v);
			Log.i(TAG, "current_question = " + current_question);
			submitSingle();
		}
		catch (Exception e)
		{
			Log.i(TAG, "330 //异常退出");
			inidialog(HASEXCEPTION);
		}
	}

	// 点击多选题提交按钮
	public void onMultSubmitClick(View v)
	{
		try
		{
			MultFillSubmit_ForYanWuChang multFillSubmit = (MultFillSubmit_ForYanWuChang) rlPKContent
					.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			// A null result from the view means nothing was submitted, so the question stays on
			// screen.
			if (AnswerClass != null)
			{
				submitSingle();
			}

		}
		catch (Exception e)
		{
			Log.i(TAG, "347 //异常退出");
			inidialog(HASEXCEPTION);
		}
	}

	// 点击填空题提交按钮
	public void onBlankSubmitClick(View v)
	{
		try
		{
			BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlPKContent.findViewWithTag("blankfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = blankFillSubmit.getEnglishAnswer();
			// An empty answer only shows a notice whose button does nothing, so the player stays
			// on the same question.
			if (AnswerClass.getAnswer().equals(""))
			{
				inidialog(BLANK_NOANSWER);
			}
			else
			{
				submitSingle();
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "366 //异常退出");
			inidialog(HASEXCEPTION);
		}
	}

	// 点击判断题提交按钮
	public void onJudgeSubmitClick(View v)
	{
		// Unlike the other handlers this one has no try/catch, so a missing judge view or a null
		// answer is not routed to the exception dialog.
		JudgeParent judgeParent = (JudgeParent) rlPKContent.findViewWithTag("judgeparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = judgeParent.getEnglishAnswer();
		if (AnswerClass.getAnswer().equals(""))
		{
			inidialog(BLANK_NOANSWER);
		}
		else
		{
			submitSingle();
		}
	}

	// 提交题目
	public void submitSingle()
	{
		// Once the last question has been submitted, current_question equals the list size, so any
		// further submit calls do nothing.
		if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
		{
			JSONObject params = new JSONObject();
			try
			{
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
				params.put("jieid", cataid);
				Log.i(TAG, "result = " + AnswerClass.getResult() + ";" + " PK size = "
						+ Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() + "; current_question = "
						+ current_question);
				// my_complete_count equals current_question here, so the result is stored on the
				// question being answered.
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(my_complete_count)
						.setResult(AnswerClass.getResult());
				// Stored at the question's own index, so Sendexerciseresultlist can fill the
				// indices that follow with forced wrong answers.
				jsonArray.put(current_question, params);
				my_complete_count += 1;
				float mycurrentjindu = my_complete_count;
				if (AnswerClass.getResult().equals(Const.RESULT_RIGHT))
				{
					score += Integer.parseInt(kdto.getScore());
					right_count++;
				}
				current_question += 1;
				if (current_question == Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
				{
					// Elapsed seconds = countDown - currentTime. Example: 300 - 285 = 15, which is
					// more than 10, so the confirm dialog appears. At exactly 10 or less, the
					// player only gets a notice and must finish through another path.
					if (countDown - currentTime > TIME) // 如果做题时间大于10秒
					{
						inidialog(CONFIRM_PK1);
					}
					else
					{
						inidialog(COMPLETE_IN_ONE_MINUTE);
					}
				}
				else
				{
					ChangeContent(current_question);
				}
			}
			catch (JSONException e)
			{
				Log.i(TAG, "437 //异常退出");
				inidialog(HASEXCEPTION);
			}
		}
	}

	/**
	 * 控件的点击事件
	 */
	public void onClick(View v)
	{
		// Finishing by button requires at least 10 elapsed seconds. At exactly 10, CONFIRM_PK is
		// shown.
		int id = v.getId();
		switch (id)
		{
		case R.id.btnCompletePK:
			if (countDown - currentTime < TIME) // 如果做题时间小于10秒
			{
				inidialog(ONEMINUTE);
			}
			else
			{
				inidialog(CONFIRM_PK);
			}
			break;
		}
	}

	/**
	 * The type codes are the same ones this class passes to getData: 123 heartbeat, 128 progress,
	 * 125 match ended. param[1] carries the parsed result.
	 */
	public void refresh(Object... param)
	{
		try
		{
			int type = (Integer) param[0];
			Object obj = param[1];
			switch (type)
			{
			case 123:
				Log.d(TAG, "PKActivity 心跳监听");
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			case 128:
				YanWuChangJinDu jindu = (YanWuChangJinDu) obj;
				float dnum = jindu.getFinish();
				float dcount = jindu.getCount();
				Const.YANWUCHANG_PK_COUNT = jindu.getCount();
				// Opponent progress as a percentage. Example: finish 3, count 4 gives 75, and the
				// label shows "3/4".
				pbCountStudent.setProgress((int) (dnum / dcount * 100));
				tv_count.setText((int) dnum + "/" + (int) dcount);

				Const.YANWUCHANG_PK_COUNT = (int) dcount;

				qidstring1 = "";
				// Rebuilt from this player's count on every poll. Example: 3 answered gives
				// "0,1,2"; 0 answered leaves it empty, so the trailing-comma trim is skipped.
				for (int i = 0; i < my_complete_count; i++)
				{
					qidstring1 += i + ",";
				}
				if (qidstring1.length() != 0)
				{
					qidstring1 = qidstring1.substring(0, qidstring1.length() - 1);
				}

				// Opponent left before the match ended. The prompt is shown once, and its
				// confirmation later submits through dialogOperation.
				if (jindu.getDuishou_leave() == 1 && !isFinish) // 对手已经离开
				{
					if (isForceOverShown)
					{
						break;
					}
					isForceOverShown = true;
					Log.i("huang", "强制交卷");
					inidialog(FORCE_OVER);
				}
				else
				{
					if (progressDialog.isShowing() == true)
					{
						progressDialog.dismiss();
					}
				}
				break;
			case 125:
				// Both flags are set before finish(), so onDestroy does not send the leave request
				// and the heartbeat stops polling progress.
				isFinish = true;
				isOut = true;
				mTimer.cancel();
				Intent intent = new Intent(this, YanWuChangWaitActivity.class);
				intent.putExtra("start", StartTime);
				intent.putExtra("end", StopTime);
				intent.putExtra("score", score);
				intent.putExtra("right_count", right_count);
				intent.putExtra("counttime", currentTime);
				startActivity(intent);
				finish();
				if (progressDialog.isShowing() == true)
				{
					progressDialog.dismiss();
				}
				break;
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "555 //异常退出");
			inidialog(HASEXCEPTION);
		}

	}

	/**
	 * 将未完成答案置为错误并发送给服务器
	 */
	public void Sendexerciseresultlist()
	{
		// Fills every unanswered index as wrong. Example: 5 questions with 2 answered adds indices
		// 2, 3 and 4. It then sends the full list (124) and ends the room (125).
		try
		{
			Log.i(TAG, "my_complete_count = " + my_complete_count + ";" + "total_question_count = "
					+ total_question_count);
			// 将未完成的练习题置为错误并发送给服务器
			for (int i = my_complete_count; i < total_question_count; i++)
			{
				JSONObject params = new JSONObject();
				try
				{
					params.put("zhangid", ctype);
					params.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
					params.put("userID", userID);
					params.put("started", "");
					params.put("bookid", bookid);
					params.put("ended", "");
					params.put("type", "1");
					params.put("result", Const.RESULT_WRONG);
					params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
					params.put("course_id", courseid);
					params.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id());
					params.put("jieid", cataid);
					Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).setResult(Const.RESULT_WRONG);
					Log.i(TAG, "send,result= " + Const.RESULT_WRONG);
					jsonArray.put(i, params);
				}
				catch (JSONException e)
				{

				}
			}
			// If an entry fails to build it is silently skipped, and the list is still sent.
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("list", jsonArray);
			tmpmap.put("userID", userID);
			getData(tmpmap, 124); // 将答案发送给服务器
			// StopTime is taken here, after the answers are queued, and pk_endroompk reads it
			// right away.
			StopTime = System.currentTimeMillis();
			pk_endroompk();
		}
		catch (Exception e)
		{
			Log.i(TAG, "598 //异常退出");
			inidialog(HASEXCEPTION);
		}

	}

	/**
	 * 完成练习
	 */
	public void pk_endroompk()
	{
		// Reports the match total. total_time is in whole seconds, for example StopTime -
		// StartTime = 95,400 ms gives 95.
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 开始时间
			String start;
			start = formatter.format(new Date(StartTime));
			// 结束时间
			String end = formatter.format(new Date(StopTime));
			// 总时间
			long time = (StopTime - StartTime) / 1000;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			map.put("total", score + "");
			map.put("requestUsertype", "1");
			map.put("cataID", cataid);
			map.put("result", "");
			map.put("total_right", right_count + "");
			map.put("userID", userID);
			map.put("start_time", start);
			map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
			map.put("end_time", end);
			map.put("total_time", time + "");
			getData(map, 125);
		}
		catch (Exception e)
		{
			Log.i(TAG, "631 //异常退出");
			inidialog(HASEXCEPTION);
		}

	}

	public void inidialog(final int type)
	{
		// Climbs to the topmost parent activity so the dialog is attached to the outermost window
		// when this screen is embedded in another activity.
		Activity activity = this;
		while (activity.getParent() != null)
		{
			activity = activity.getParent();
			Log.i(TAG, "PKActivity dialog，activity = " + activity);
		}
		try
		{
			final MyDialog my = new MyDialog(activity);
			my.setTitle(getResources().getString(R.string.notice));
			// Most confirm buttons only record the choice for dialogOperation. HASEXCEPTION and
			// LOOGTIME act immediately instead.
			switch (type)
			{
			case QUIT:
				my.setMessage(getResources().getString(R.string.areyousurestoppk));
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Quitting is applied on the next heartbeat through ExitPKActivity.
						is_dialog = true;
						current_type = 1;
						MainService.is_del = true;
					}
				});
				my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case TIME_OVER:
				my.setMessage(getResources().getString(R.string.time_over));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						is_dialog = true;
						current_type = 6;
					}
				});
				break;
			case ONEMINUTE:
				my.setMessage(getResources().getString(R.string.notonemintue));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case BLANK_NOANSWER:
				my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case CONFIRM_PK:
				my.setMessage(getResources().getString(R.string.areyousureconfirmpk));
				my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						is_dialog = true;
						current_type = 5;
					}
				});
				break;
			case FORCE_OVER:
				my.setMessage(getResources().getString(R.string.areyousureforceover));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						is_dialog = true;
						current_type = 7;
					}
				});
				break;
			case COMPLETE_IN_ONE_MINUTE:
				my.setMessage(getResources().getString(R.string.completeinonemintue));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case HASEXCEPTION:
				my.setMessage(getResources().getString(R.string.hasexception));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Exits right away rather than waiting for the heartbeat.
						MainService.is_del = true;
						ExitPKActivity();
					}
				});
				break;
			case CONFIRM_PK1:
				my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
				my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						is_dialog = true;
						current_type = 11;
						MainService.is_del = true;
					}
				});
				break;
			case LOOGTIME:
				my.setMessage(getResources().getString(R.string.loogtime));
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Log.i(TAG, "PKActivity  my.show();LOOGTIME");
						// Marked out so onDestroy skips its leave request; onResume has already
						// sent it before this dialog.
						isOut = true;
						Intent intent = new Intent(PKActivity.this, YanWuChangActivity.class);
						intent.putExtra("fromReport", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
				my.setNegativeButtonGone();
				break;
			// An unknown type clears any pending action, and the dialog is still shown with only
			// its title.
			default:
				is_dialog = false;
				current_type = 999;
				break;
			}
			my.setMessageSize(18);
			// The dialog cannot be dismissed without pressing a button. A failure to show it is
			// only logged.
			my.setCancelable(false);
			try{
				my.show();
			}catch(Exception e1){
				Log.i(TAG, "PKActivity  my.show(); dialog异常" + type);
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "953 PKActivity dialog异常" + type);
		}
	}

	/**
	 * 按返回键时提示是否退出
	 */
	@Override
	public void onBackPressed()
	{
		// Back never leaves directly. It asks first, and a confirmed quit is applied on the next
		// heartbeat.
		inidialog(QUIT);
	}
	//心跳
	private void heartbeatTimerWork()
	{
		// A new Timer each time, because onPause cancels the previous one. Ticks start immediately
		// and repeat every 2000 ms.
		heartbeatTimer = new Timer();
		heartbeatTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					Message message = new Message();
					message.arg1 = 1010;
					heartbeatHandleProgress.sendMessage(message);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		heartbeatTimer.schedule(heartbeatTimerTask, 0, 2000);
	}
	
	
	private void ExitPKActivity()
	{
		// Set before finish() so onDestroy skips its duplicate leave request and does not stop the
		// service.
		isOut = true;
		mTimer.cancel();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(map, 146);
		Intent intent = new Intent(PKActivity.this, YanWuChangActivity.class);
		intent.putExtra("fromReport", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	private void dialogOperation(){
		// is_dialog is cleared first so each confirmed choice is acted on only once.
		if(is_dialog){
			is_dialog = false;
			Log.i(TAG, "PKActivity dialog提示，type= " + current_type);
			// 1 quits. 5, 6, 7 and 11 (confirm, time over, opponent left, finish after more than
			// 10 s) all submit the answers and end the match.
			switch(current_type){
			case 1://退出答题
				ExitPKActivity();
				break;
			case 5://显示是否确定交卷
			case 6://计时结束
			case 7://对手已经离开时
			case 11://点击确定完成PK，所用时间大于10s
				Sendexerciseresultlist();
				break;
			default:
				break;
			}
		}
	}
}
