/*
 * Shows the result of a PK round: one numbered button per question, green if answered right and
 * red otherwise, plus a win, fail or rank picture or text. When Const.is_YanWuChangWaitActivity is
 * set, times and score come from the intent, pk_resultroompk asks for the ranking (code 137),
 * refresh finds this user's place and calls paiMing to show it, and then pk_endroompk submits the
 * result; otherwise the rank arrives ready-made as the "mingci" extra. In that mode onResume also
 * starts a timer that sends a heartbeat request every 2 seconds until leaving or onDestroy cancels
 * it. The two exit buttons, the dialogs and the back key send leave-room requests and open the
 * room or PK home screen.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 结果页面
 */
public class YanWuChangReportActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ResultActivity";
	private LinearLayout llCuoTi;
	private ImageView imgWinOrFail;
	private TextView tv_FenShuTishi, tv_MingCi;
	private long StartTime;// 开始时间 用户间毫秒数表示
	private long StopTime;// 结束时间 用户间毫秒数表示
	/**
	 * Set from the ranking list size in refresh; pk_endroompk treats exactly 2 as a head-to-head
	 * round.
	 */
	private int studentcount = 0;
	private int score;// 总分
	private int right_count;// 答对题数
	private String cataid;// 章节id
	private String mingci = "";// 用户的排名
	/**
	 * Set in refresh from the list position: positions 0 to 2 give "1", later ones give "2".
	 */
	private String result="";// 1：前三名； 2：前三名之后

	/**
	 * QUIT and LOOGTIME are the two dialog types of inidialog; LOOGTIME is also the key passed to
	 * verificationUseful and the user lave count methods.
	 */
	private static final int QUIT = 1;
	private static final int LOOGTIME = 6;
	private boolean is_onPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yanwuchang_report);
		initView();
		initData();
	}
	private void initView() {
		this.setMimgTitle(R.drawable.title_yanwuchang);
		imgWinOrFail = (ImageView) findViewById(R.id.imgWinOrFail);
		tv_FenShuTishi = (TextView) findViewById(R.id.tv_FenShuTishi);
		tv_MingCi = (TextView) findViewById(R.id.tv_MingCi);
		llCuoTi = (LinearLayout) findViewById(R.id.llCuoTi);
		
		Button btnReturnRoom = (Button) findViewById(R.id.btnReturnRoom);
		btnReturnRoom.setVisibility(View.VISIBLE);
		
		Log.i("999999", "类型："+Const.YANWUCHANG_DUISHOU.getIsUser() );
		// The return-to-room button stays visible except when the opponent's type is "2".
		if (Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")) {// 2:老师
			btnReturnRoom.setVisibility(View.GONE);
		}
		// With the title back button hidden, the page is left through the two buttons, a dialog or
		// onBackPressed.
		this.getMbtnBack().setVisibility(View.GONE);
	}
	private void initData() {
		// Const.TIHAO[i] supplies the number image, so it needs at least as many entries as there
		// are questions.
		for (int i = 0; i < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size(); i++) {
			ImageButton button = new ImageButton(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (((KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i)).getResult().equals(Const.RESULT_RIGHT)) {
				button.setBackgroundResource(R.drawable.tihao_green);
			} else {
				button.setBackgroundResource(R.drawable.tihao_red);
			}
			button.setImageResource(Const.TIHAO[i]);
			layoutParams.setMargins(10, 10, 10, 10);
			button.setLayoutParams(layoutParams);
			// A final copy of i lets each listener keep its own question index.
			final int j = i;
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangAnswerActivity.class);
					intent.putExtra("index", j);
					startActivity(intent);
				}
			});
			llCuoTi.addView(button);
			// all_false starts true and is cleared by any result equal to "1"; paiMing reads it,
			// so this loop must finish before paiMing runs.
			if (((KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i)).getResult().equals("1")) {
				all_false = false;// 有一道对的，，没有全错
			}
		}
		if (Const.is_YanWuChangWaitActivity) {
			StartTime = getIntent().getLongExtra("start", 0);
			StopTime = getIntent().getLongExtra("end", 0);
			score = getIntent().getIntExtra("score", 0);
			right_count = getIntent().getIntExtra("right_count", 0);
			Log.i(TAG, " Repoet_ initData score = " + score + "; right_count= " + right_count);
			// When the room's student id is this user, the section id is used as cataid; otherwise
			// the room's own cataID is.
			if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
				cataid = Const.YANWUCHANG_SECTION_ID;
			} else {
				cataid = Const.YANWUCHANG_ROOM.getCataID();
			}
			// The rank is not known yet; it is shown later, when refresh handles the reply to
			// request 137.
			pk_resultroompk();//pk排名
		} else {
			mingci = getIntent().getStringExtra("mingci");//从互动页面传过来的名次
			paiMing(mingci);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// heartbeatTimerWork cancels any earlier timer first, so repeated resumes never leave two
		// timers running.
		if (Const.is_YanWuChangWaitActivity) {
			heartbeatTimerWork();// 开启定时器，监听对手状态
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops heartbeat messages once the activity is gone.
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}
		super.onDestroy();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出房间
		case R.id.btnReturnRoom:
			MainService.is_del = true;
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			map1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			map1.put("status", "1");
			getData(map1, 305);

			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
			}
			Intent intent1 = new Intent(YanWuChangReportActivity.this, RoomActivity.class);
			// CLEAR_TOP brings back an existing RoomActivity and removes the activities above it.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		// 返回PK首页面
		case R.id.btnReturnYanWuChang:
			if (Const.is_YanWuChangWaitActivity) {
				// 发送退出房间命令
				MainService.is_del = true;
				// In wait mode onResume has already created the timer, so it is cancelled without
				// a null check.
				heartbeatTimer.cancel();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(map, 146);
			}
			Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangActivity.class);
			intent.putExtra("fromReport", true);// 区分是否可以出现对手
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
		int what = (Integer) param[0];
		Object obj = param[1];
		switch (what) {
		// 当前玩家 PK排名
		case 137:
			// The list is taken to be in rank order, so position i means rank i+1: i=0 gives
			// mingci "1" and result "1", i=3 gives mingci "4" and result "2".
			ArrayList<PK_Result> pk_resultArrayList = (ArrayList<PK_Result>) obj;
			if (pk_resultArrayList.size() > 0) {
				Const.YANWUCHANG_PK_COUNT = pk_resultArrayList.size();
				studentcount = pk_resultArrayList.size();
				Log.i(TAG, "排名人数 listSize=" + pk_resultArrayList.size());
				boolean inRoom = false;
				for (int i = 0; i < pk_resultArrayList.size(); i++) {
					if (pk_resultArrayList.get(i).getStudent_id().equals(userID)) {
						Log.i(TAG, "当前玩家在数组中的位置 i = " + i);
						if (i > 2) {
							result = "2";
						} else {
							result = "1";
						}
						mingci = "" + (i + 1);// i值与名次 有+-1的值差距
						inRoom = true;
						paiMing(mingci);
						break;
					}
				}
				// The result is submitted only when this user is in the list; otherwise the QUIT
				// dialog ends the round.
				if (inRoom) {
					Log.i(TAG, "372 inRoom = true");
					pk_endroompk();// 可以pk排名
				} else {
					Log.i(TAG, "376 inRoom = false");
					inidialog(QUIT);// 当前玩家不在排名里，中断pk
				}
			} else {// 排名失败
				Log.i(TAG, "271 排名失败");
				inidialog(QUIT);
			}
			break;
		}
		// Runs for every reply code, including those with no case above, such as 138, 143, 146 and
		// 305.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 排名情况的讯息提示
	 * 
	 * @param str_MingCi
	 *            名次
	 */
	public void paiMing(String str_MingCi) {
		Log.i("9999999", "排名时的人数：" + Const.YANWUCHANG_PK_COUNT);
		Log.i("9999999", "名次 = ：" + str_MingCi);
		int mingci_int = 0;
		// An empty rank becomes 0.
		if (str_MingCi.equals("")) {
			mingci_int = 0;
		} else {
			mingci_int = Integer.parseInt(str_MingCi);
		}

		// A round with no right answer shows fail, whatever the rank.
		if (all_false) {
			imgWinOrFail.setBackgroundResource(R.drawable.fail);
			tv_FenShuTishi.setText(getResources().getString(R.string.fail));
		}else if (Const.YANWUCHANG_PK_COUNT < 3) {

			// With fewer than 3 players only rank 1 wins, and "mingci" is sent as "1" or "0"; this
			// record is sent here only when the opponent's type is "2", while other rounds send it
			// from pk_endroompk.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("diffID",Const.YANWUCHANG_DF);
				jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
				jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
				jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
				jsonObject.put("mingci", mingci_int == 1 ? "1" : "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (mingci_int == 1) {
				imgWinOrFail.setBackgroundResource(R.drawable.win);
				tv_FenShuTishi.setText(getResources().getString(R.string.win));
				if (Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")) {// 2:老师

					SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"",jsonObject);
				}
			}else{
				imgWinOrFail.setBackgroundResource(R.drawable.fail);
				tv_FenShuTishi.setText(getResources().getString(R.string.fail));
				if (Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")) {// 2:老师
					SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",jsonObject);
				}
			}
		} else {// 人数大于2
			Log.i("9999999", "人数大于2以外的名次4 ：" + str_MingCi+"; mingci_int= "+mingci_int);
			// Ranks 1 to 3 use a picture, for example rank 2 shows Const.MINGCI[1]; rank 4 and
			// later show the number as text and hide the picture.
			if (mingci_int < 4) {
				imgWinOrFail.setBackgroundResource(Const.MINGCI[mingci_int - 1]);
			} else {
				tv_MingCi.setText(str_MingCi);
				tv_MingCi.setVisibility(View.VISIBLE);
				imgWinOrFail.setVisibility(View.GONE);
			}
			tv_FenShuTishi.setText(getResources().getString(R.string.mingci) + str_MingCi + "名");
		}

	}

	/**
	 * 老师直接返回PK首页面，学生发送退出房间命令
	 */
	@Override
	public void onBackPressed() {
		// Back for type "2" goes to the PK home screen with a cleared stack; the other branch only
		// sends request 305 and does not move off this page here.
		if (Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")) {// 2:老师
			Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangActivity.class);
			intent.putExtra("fromReport", true);// 区分是否可以出现对手 是=true
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {// 退出房间命令
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			map1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			map1.put("status", "1");
			getData(map1, 305);
		}
	}
	/**
	 * 向服务器请求PK排名
	 */
	public void pk_resultroompk() {
		Log.i(TAG, "pk_resultRoom 可以出诊断报告");
		MainService.is_del = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		map.put("cataID", cataid);
		map.put("userID", userID);
		map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		getData(map, 137);
	}
	/**
	 * 向服务器提交PK结果：分数，名次，题数
	 */
	public void pk_endroompk() {
		// 时间转化  把毫秒转化成日期
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		// The millisecond times are formatted as local date strings, and the length is whole
		// seconds by integer division: start 1000 and stop 62500 give 61.
		String start = formatter.format(new Date(StartTime));
		String end = formatter.format(new Date(StopTime));
		long time = (StopTime - StartTime) / 1000;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		map.put("total", score + "");
		map.put("requestUsertype", "1");
		// mingci, result and studentcount were filled in by refresh just before this call.
		map.put("mingci", mingci);
		map.put("cataID", cataid);
		map.put("result", result);
		map.put("total_right", right_count + "");
		map.put("userID", userID);
		map.put("start_time", start);
		map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		map.put("end_time", end);
		map.put("total_time", "" + time);
		getData(map, 138);
		Log.i(TAG, "pk_endroompk pk结束 名次="+mingci);
		// verificationUseful(LOOGTIME) picks the mode: "1" sends a win or fail record every time;
		// "2" sends one only while getUserLaveCount(LOOGTIME) is above 0 and then saves it one
		// lower, so a count of 3 sends a record and saves 2, and a count of 0 sends nothing; any
		// other value sends nothing.
		String useful = verificationUseful(LOOGTIME);
		if (useful.equals("1")) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("diffID",Const.YANWUCHANG_DF);
				jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
				jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
				jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);

				// With two players only rank 1 is a win and "mingci" is sent as "1" or "0"; with
				// more players the real rank is sent and ranks 1 to 3 count as a win.
				if (studentcount == 2) {
					jsonObject.put("mingci", mingci.equals("1") ? "1" : "0");
					if (mingci.equals("1")) {// 互动胜利 提交服务器数据
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"",jsonObject);
					} else {
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",jsonObject);
					}
				} else {
					jsonObject.put("mingci", mingci);
					if (mingci.equals("1") || mingci.equals("2") || mingci.equals("3")) {// 互动胜利 提交服务器数据
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"",jsonObject);
					} else {
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",jsonObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (useful.equals("2")) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("diffID",Const.YANWUCHANG_DF);
				jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
				jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
				jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
				int idx=getUserLaveCount(LOOGTIME);
				if (idx > 0) {

					if (studentcount == 2) {
						jsonObject.put("mingci", mingci.equals("1") ? "1" : "0");
						if (mingci.equals("1")) {// 互动胜利 提交服务器数据
							SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"",jsonObject);
						} else {
							SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",jsonObject);
						}
					} else {
						jsonObject.put("mingci", mingci);
						if (mingci.equals("1") || mingci.equals("2") || mingci.equals("3")) {// 互动胜利 提交服务器数据
							SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"",jsonObject);
						} else {
							SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"",jsonObject);
						}
					}
					saveUserLaveCount(LOOGTIME,idx-1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The dialog is closed here as well, because a record may have been sent after request
		// 138.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();// 关闭等待框
		}
	}
	Timer heartbeatTimer;// 心跳监听
	TimerTask heartbeatTimerTask;
	/**
	 * TimerTask runs on a background thread, so it only posts a message; this Handler, created
	 * with the activity on the main thread, makes the getData call on that thread.
	 */
	Handler heartbeatHandleProgress = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1010:
				HashMap<String, String> map3 = new HashMap<String, String>();
				map3.put("userID", userID);
				map3.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(map3, 143);// 监听对手心跳
				Log.i(TAG, "Report_ 心跳监听");
				break;
			default:
				break;
			}
		}
	};

	private void heartbeatTimerWork() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}
		heartbeatTimer = new Timer();
		heartbeatTimerTask = new TimerTask() {
			public void run() {
				try {
					Message m = new Message();
					m.arg1 = 1010;
					heartbeatHandleProgress.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// No initial delay and a 2000 ms period, so the first heartbeat is sent at once.
		heartbeatTimer.schedule(heartbeatTimerTask, 0, 2000);
		// 每隔2秒执行一次
	}
	/**
	 * Read by paiMing; only the question loop in initData sets it to false.
	 */
	boolean all_false = true;
	/**
	 * 
	 * @param TYPE
	 *            QUIT：排名失败或当前玩家不在排名中；LOOGTIME：超时提示
	 */
	public void inidialog(int TYPE) {
		// Both dialog types lead to the PK home screen; QUIT sends leave request 146 only in wait
		// mode and closes itself first, while LOOGTIME always sends 146.
		MyDialog my = new MyDialog(this);
		switch (TYPE) {
		case QUIT:
			my.setMessage(getResources().getString(R.string.sorry));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					MainService.is_del = true;

					if (Const.is_YanWuChangWaitActivity) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
						getData(map, 146);// 通知服务器退出pk房间
					}
					Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangActivity.class);
					intent.putExtra("fromReport", true);// 区分是否可以出现对手
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			});
			my.setNegativeButtonGone();// 不显示取消
			break;
		case LOOGTIME:
			my.setMessage(getResources().getString(R.string.loogtime));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MainService.is_del = true;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(map, 146);
					Intent intent = new Intent(YanWuChangReportActivity.this, YanWuChangActivity.class);
					intent.putExtra("fromReport", true);// 区分是否可以出现对手
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			});
			my.setNegativeButtonGone();// 不显示取消
			break;
		}
		my.setMessageSize(18);
		// Not cancellable, so the only way out is the confirm button and the navigation it does.
		my.setCancelable(false);
		my.show();
	}
}
