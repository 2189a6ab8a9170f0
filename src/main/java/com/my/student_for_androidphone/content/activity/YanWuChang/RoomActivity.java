/*
 * Runs a waiting room before a PK match. A two-second polling timer posts to handleBaseProgress,
 * which, while online, asks for the room's students and chat, and refresh handles each reply by
 * its request code. The student reply sets the wait and PK counts, the owner's button, and the
 * room and user status, and changeOperation acts on those statuses. Room status 3 with user status
 * 5 starts a second two-second timer that pulls questions. User status 6 then turns on a per-tick
 * check, and a reply of "1" opens PKActivity. Every exit path cancels the timers and sets isOut,
 * so onDestroy does not leave the room a second time.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.RoomChatAdapter;
import com.my.student_for_androidphone.content.adapter.RoomStudentAdapter;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onClick picks its branch by view id, so one listener can serve both the PK button and the send
 * button.
 */
public class RoomActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvRoomNO, tvRoomCount, tvWait;
	private ListView listStudent, listChat;
	private EditText editSend;
	private Button  btnPK;
	private MyDialog my;
	private ImageView ivRoomStatus;
	
	/**
	 * The adapter is bound to this exact list instance, so refresh clears and refills it in place
	 * instead of replacing it.
	 */
	private ArrayList<Student> studentArrayList;
	private RoomStudentAdapter roomStudentAdapter;
	/**
	 * Replaced by the whole list from every chat reply; chatcount holds the size that was last
	 * shown.
	 */
	private ArrayList<Chat> chatArrayList;
	// 聊天数据长度
	private int chatcount = 0;
	// 学生个数
	private int studentcount = 0;
	
	private static final String TAG = "RoomActivity";

	private Boolean isFirstStartRoom = false;

	private Boolean isFirstGetRoomStatus = false;

	/**
	 * A cancelled Timer cannot be scheduled again, so startBaseTimer1 builds a new one on each
	 * resume.
	 */
	private Timer baseTimer1;
	private TimerTask mTimerTask1;
	/**
	 * Counts of students with status "1" and "2", recounted from zero on every non-empty student
	 * reply.
	 */
	private int numWait = 0;
	private int numPK = 0;
	/**
	 * Makes sure the jump to PKActivity happens at most once, even if several check replies return
	 * "1".
	 */
	private Boolean isToPkFinish = false;

	/**
	 * Set on every path that has already sent the exit request or has left on purpose; onDestroy
	 * only calls ExitRoom while this is false.
	 */
	private boolean isOut = false;

	private int quti_num = 0;
	/**
	 * Counts non-empty student replies in a row that do not contain this user; a reply that finds
	 * the user sets it back to 0.
	 */
	private int request_num = 0;
	/**
	 * Counts polling ticks without network, two seconds apart, capped at 91; any online tick
	 * resets it and timeOutDesced.
	 */
	private int timeOutSeconds = 0;
	private boolean timeOutDesced = false;
	/**
	 * Dialog kinds passed to inidialog; each kind sets its own message and buttons there.
	 */
	private static final int QUIT = 1;
	private static final int NEEDMORE = 2;
	private static final int NOCONTENT = 3;
	private static final int WAITCONTENT = 4;
	private static final int ROOMDISTROY = 5;
	private static final int LOOGTIME = 6;
	private static final int ROOMNOFREE = 7;
	private static final int NOWIFI = 8;
	private static final int READYPK = 9;
	private boolean is_onPause = false;
	/**
	 * 一分半计时所用，房间状态3、用户状态5时启动
	 */
	Timer baseTimer;
	/**
	 * 用于执行1分半计时任务
	 */
	TimerTask mTimerTask;
	/**
	 * 记录计时次数
	 */
	int timeNum = 0;
	/**
	 * 是否已拉取题库
	 */
	private boolean is_getQ = false;
	/**
	 * 是否开始请求检查PK是否开始
	 */
	private boolean is_CheckPK = false;
	/**
	 * 一分半计时是否已开始
	 */
	private boolean start_pk = false;
	/**
	 * Latch so that room status 3 with user status 5 starts the question timer only once per
	 * activity.
	 */
	private boolean inspectExercising = false;
	/**
	 * Latch so that user status 6 switches on the PK-start check only once.
	 */
	private boolean isCheckPkSending = false;
	/**
	 * 房间状态
	 */
	private String roomStatus = "";
	/**
	 * 用户状态
	 */
	private String userStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views, and initData then fills those
		// views.
		BaseSetContentView(R.layout.activity_room);
		initView();
		initData();
		Log.i("918", "room_ onCreate");
	}

	private void initView() {
		setMimgTitle(R.drawable.title_yanwuchang);
		tvRoomNO = (TextView) findViewById(R.id.tvRoomNO);
		tvRoomCount = (TextView) findViewById(R.id.tvRoomCount);
		listStudent = (ListView) findViewById(R.id.listStudent);
		listChat = (ListView) findViewById(R.id.listChat);
		tvWait = (TextView) findViewById(R.id.tvWait);
		btnPK = (Button) findViewById(R.id.btnPK);
		editSend = (EditText) findViewById(R.id.editSend);
		ivRoomStatus = (ImageView) findViewById(R.id.ivRoomStatus);

		// The title back button asks for confirmation, the same as the hardware back key, instead
		// of finishing at once.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("918", "room_ 返回键 finish");
				inidialog(QUIT);
			}
		});

	}

	/**
	 * Sets the first button state from the room's student_type; later student replies reset it by
	 * comparing the owner's id with userID.
	 */
	private void initData() {
		tvRoomNO.setText("房间号：" + Const.YANWUCHANG_ROOM.getRoomNO());
		if (Const.YANWUCHANG_ROOM.getStudent_type().equals("1")) {
			// User创建的房间，显示出来开始比赛的按钮
			btnPK.setVisibility(View.VISIBLE);
			tvWait.setVisibility(View.GONE);
		} else {
			btnPK.setVisibility(View.INVISIBLE);
			tvWait.setVisibility(View.VISIBLE);
		}
		studentArrayList = new ArrayList<Student>();
		chatArrayList = new ArrayList<Chat>();
		roomStudentAdapter = new RoomStudentAdapter(mContext, studentArrayList);
		listStudent.setAdapter(roomStudentAdapter);
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("918", "room_ onResume");
		if(is_onPause){
			is_onPause = false;
			//如果返回房间时进入完全静默状态，则退出
			StopTime();
			// jisuanTime returns the paused time as a string that is parsed to an int. For
			// example, 120 passes the 90 check, so the room is left and the LOOGTIME dialog is
			// shown.
			String str_time = jisuanTime();
			int time = Integer.parseInt(str_time);
			Log.i("time", " pause room 时长 =："+time);
			if(time >= 90){
				isOut = true;
				baseTimer1.cancel();
				if (baseTimer != null) {
					//分发pk没成功，需要重置isgetq
					is_getQ = true;
					start_pk = false;
					is_CheckPK = false;
					baseTimer.cancel();
				}
				MainService.is_del = true;
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("userID", userID);
				map2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(map2, 141);
				inidialog(LOOGTIME);
			}else{
				//回到android主界面后，重新触发定时器
				startBaseTimer1();
			}
			
		}else{
			// On first start no pause has been recorded, so polling starts straight away.
			startBaseTimer1();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("918", "room_ onPause");
		is_onPause = true;
		baseTimer1.cancel();
		StartTime();
	}

	/**
	 * Before each polling run, resets the one-shot flags and the shared opponent and PK count kept
	 * in Const.
	 */
	private void startBaseTimer1() {
		isFirstStartRoom = false;
		isFirstGetRoomStatus = false;
		isToPkFinish = false;

		Const.YANWUCHANG_DUISHOU = new Student();
		Const.YANWUCHANG_PK_COUNT = 0;

		baseTimer1 = new Timer();
		mTimerTask1 = new TimerTask() {
			@Override
			public void run() {
				try {
					Message message = new Message();
					message.arg1 = 1;
					handleBaseProgress.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// The first tick runs at once and then every 2000 ms. The task runs on the Timer thread,
		// so it only posts a message, and the handler does the work on the main thread.
		baseTimer1.schedule(mTimerTask1, 0, 2000);

	}

	/**
	 * arg1 1 comes from the polling timer and arg1 2 comes from the room timer started in
	 * startRoomTimer.
	 */
	Handler handleBaseProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.arg1) {

			case 1:// 进入等待房间
				if (NetUtil.isNetworking(mContext)) {
					timeOutSeconds = 0;
					timeOutDesced = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					// Each online tick sends three requests; their replies come back through
					// refresh under the same codes.
					getData(map, 117);
					getData(map, 116);
					map.put("lastID", "0");
					getData(map, 119);
				
				} else {
					Log.i("PKActivity", "room_ 没有网，请检查设置");
					timeOutSeconds++;
					// The cap keeps the counter at 91 so it cannot grow without limit but still
					// stays above 90.
					if (timeOutSeconds > 90)
						timeOutSeconds = 91;

					// timeOutDesced lets the no-network dialog open only once per offline stretch,
					// because it is cleared only when the network comes back.
					if (timeOutSeconds > 90 && !timeOutDesced) {// 超过1分半
						timeOutDesced = true;
						inidialog(NOWIFI);
					}
				}

				break;
				
			// start_pk marks that the room timer has ticked at least once; case 303 in refresh
			// needs it before opening PKActivity.
			case 2:
				start_pk = true;
				timeNum++;
				Log.i("PKActivity", "一分半计时，handleMessage：次数= " + timeNum);

				// The question request is repeated every tick until a successful 301 reply sets
				// is_getQ.
				if (is_getQ) {
					// 已经拉取题目，不再请求
				} else {
					// 请求题目
					Log.i("PKActivity", " room_ 房间状态3 用户状态（5）,开始取题 ;is_getQ= "
							+ is_getQ);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(map, 301);
				}
				// is_CheckPK is set by user status 6 in changeOperation, and from then on every
				// tick asks whether the PK has started.
				if (is_CheckPK) {
					Log.i("PKActivity", " room_ 用户状态6,开始检查是否PK ;is_CheckPK= "
							+ is_CheckPK);
					MainService.is_del = true;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(map, 303);
				}
				// timeNum is reset only when the PK starts, so after 90 ticks of two seconds,
				// about 180 seconds, this branch gives up once and leaves the room.
				if (timeNum == 90) {
					Log.i("PKActivity", "一分半计时结束，进入比赛异常，取消计时退出房间 ");
					is_getQ = true;
					start_pk = false;
					is_CheckPK = false;
					MainService.is_del = true;
					baseTimer.cancel();
					baseTimer1.cancel();
					//在这里退出房间
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("userID", userID);
					map2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(map2, 141);
					//退出房间提示
					inidialog(ROOMNOFREE);
				
				}
				
				break;
				
				
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPK:
			try {
				// 需要判断网络
				if (!NetUtil.isNetworking(mContext)) {
					showToast(getResources().getString(R.string.NoInternet));
				} else {

					// 少于两人，或者房间中没有等待人数大于2，不允许开始
					if (studentcount < 2 || numWait < 2) {
						inidialog(NEEDMORE);

					} else {
						// 发现少于两个在等待 (但此时 numWait可能大于2)
						if(studentcount >=2 && numWait >= 2 ){
							//需要遍历studentArrayList，统计StudentStatus=1的人
							int count_wait_user = 0; 
							for(int i = 0;i < studentcount;i++){
								if(studentArrayList.get(i).getStudent_status().equals("1")){
									count_wait_user++;
								}
							}
							if(count_wait_user >=2){
								MainService.is_del = true;//关闭上传成绩
								StartRoom(); 
							}else{
								inidialog(WAITCONTENT);	
							}
						}
					}

				}
			} catch (Exception e) {

			}

			break;
		case R.id.btnSend:
			// Because of trim, input made only of spaces counts as empty and is not sent.
			String content = editSend.getText().toString().trim();

			if (content.equals("")) {
				showToast(getResources().getString(R.string.nocontent));
			} else {
				SendContent(content);
			}
			break;

		default:
			break;
		}
	}

	// param[0]是请求类型，param[1]是返回的数据
	@Override
	public void refresh(Object... param) {

		// param[0] is the request code and param[1] is cast to the type each case expects.
		int i = (Integer) param[0];
		Object data = param[1];
		switch (i) {
		case 117:
			// 获取房间学生成功
			ArrayList<Student> templist = (ArrayList<Student>) data;
			numWait = 0;
			numPK = 0;
			boolean exist = false;

			// A null or empty student reply changes nothing, not even request_num.
			if (templist != null && templist.size() > 0) {
				request_num++;
				for (int k = 0; k < templist.size(); k++) {

					// The user counts as present when any entry has a non-empty player status or
					// when an entry's id matches userID.
					if (!"".equals(templist.get(k).getGame_player_status()) || templist.get(k).getStudent_id().equals(userID)) {
						exist = true;
						request_num = 0;
					}

					if (templist.get(k).getStudent_status().equals("1")) {
						numWait++;
					}
					if (templist.get(k).getStudent_status().equals("2")) {
						numPK++;
					}

					if (templist.get(k).getStudent_type() != null
							&& !templist.get(k).getStudent_type().equals("")) {
						// The entry with student_type "1" is the owner; its id is copied into the
						// shared room so button visibility can follow the owner.
						if (templist.get(k).getStudent_type().equals("1")) {
							// 将房主的sid存储进roombean
							boolean isSidNull = false;
							try {
								String ssid = templist.get(k).getStudent_id();
								if (ssid.equals("") || ssid == null) {
									isSidNull = true;
								}
							} catch (Exception e) {
								isSidNull = true;
							}
							// An owner without an id ends the room: the exit request is sent and
							// the activity finishes with result 4.
							if (isSidNull) {
								// sid的值为空，退出房间
								Log.i("PKActivity", " isSidNull ，退出");
								isOut = true;
								baseTimer1.cancel();
								if (baseTimer != null) baseTimer.cancel();
								//在这里退出房间
								HashMap<String, String> map2 = new HashMap<String, String>();
								map2.put("userID", userID);
								map2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
								getData(map2, 141);
								setResult(4);
								finish();
							} else {
								Const.YANWUCHANG_ROOM.setStudent_id(templist
										.get(k).getStudent_id());
							}
						}

					}

				}

				Log.i("PKActivity", "exist:" + exist + " studentcount:" + studentcount
						+ " request_num:" + request_num);
				// Leaves only when a list has been shown before and exactly five replies in a row
				// have missed the user; for example, replies 1 to 4 without the user only log.
				if (!exist && studentcount != 0 && request_num == 5) {//判断当前用户是否在此房间里
																		
					Log.i("PKActivity", " exist = false;user不在此房间 请求次数 = " + request_num);
					isOut = true;
					baseTimer1.cancel();
					if (baseTimer != null) baseTimer.cancel();
					Log.i("918", "room_ 不在房间直接退出 finish");
					setResult(4);
					finish();
			
				} else {
					// 控制PK按钮的显示
					if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
						// User创建的房间，显示出来开始比赛的按钮
						btnPK.setVisibility(View.VISIBLE);
						tvWait.setVisibility(View.GONE);

					} else {
						btnPK.setVisibility(View.INVISIBLE);
						tvWait.setVisibility(View.VISIBLE);

					}

					try {
						// Room and user status are taken from the first entry only; a missing
						// entry or null value becomes "".
						roomStatus = templist.get(0).getRoom_status();
						if(roomStatus == null){
							roomStatus = "";
						}
					} catch (Exception e) {
						roomStatus = "";
					}
					
					try {
						userStatus = templist.get(0).getGame_player_status();
						if(userStatus == null){
							userStatus = "";
						}
					} catch (Exception e) {
						userStatus = "";
					}

					studentcount = templist.size();

					// Clearing and refilling the list the adapter holds, then notifying it,
					// updates the list view without building a new adapter.
					studentArrayList.clear();// 清空原数据防止出现重复数据

					studentArrayList.addAll(templist);

					roomStudentAdapter.notifyDataSetChanged();

					tvRoomCount.setText("当前人数：" + studentcount);
					// 根据房间状态和用户状态更新界面
					changeOperation(roomStatus, userStatus);
				}

			}

			break;
			
		case 118:
			// A reply of "1" counts as sent and clears the input box; any other value shows the
			// failure toast.
			String success = (String) data;

			if (success.equals("1")) {
				showToast(getResources().getString(R.string.sendSuccess));
				editSend.setText("");
			} else {
				showToast(getResources().getString(R.string.sendFail));
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			break;

		case 119:

			// A new adapter is built only when the chat size changes and is above 0, then the list
			// scrolls to the last message. For example, sizes 5 and 5 do nothing, and a reply with
			// 6 rebuilds the list.
			chatArrayList = (ArrayList<Chat>) data;

			// 当聊天一次性加入多条，需要一次性加入到该list中 并且创建一个adapter的实例
			if (chatcount != chatArrayList.size() && chatArrayList.size() > 0) {
				chatcount = chatArrayList.size();
				RoomChatAdapter roomChatAdapter = new RoomChatAdapter(mContext,
						chatArrayList);
				listChat.setAdapter(roomChatAdapter);
				listChat.setSelection(chatArrayList.size() - 1);
			} else {
				return;
			}

			break;

		case 129:
			try {
				PK pk = (PK) data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 301:
			PK pk12 = (PK) data;
			// Only the first successful reply is kept: it stores the PK in Const and asks for user
			// status 6 through 302, and later replies are ignored because is_getQ is now true.
			if (pk12.success.equals("1")) {// 拉题成功后 is_getQ为true
				if (!is_getQ) {
					is_getQ = true;
					Log.i("PKActivity", "room_ GETROOMQ 取题成功 is_getQ= " + is_getQ);
					Const.YANWUCHANG_PK = pk12;
					// 更改学生状态为6，表示拉题成功
					MainService.is_del = true;//关闭上传成绩
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					map.put("status", "6");
					getData(map, 302);
				}

			}
			break;

		case 302:
			PkSetStatusStu setStatusResult = (PkSetStatusStu) data;
			// The codes "1000" and "1001" resend the same status-6 request, which repeats until
			// another code comes back.
			if (setStatusResult.getSuccess().equals("1000")
					|| setStatusResult.getSuccess().equals("1001")) {
				// 设置状态失败，重新设置为6
				Log.i("PKActivity", " room_  设置学生状态为 6 时出现异常");
				MainService.is_del = true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				map.put("status", "6");
				getData(map, 302);
			}
			break;

		case 306:
			PkSetStatusStu pkSetStatusStu = (PkSetStatusStu) data;
			// Resends the status-1 request while the reply is "1000" or "1001".
			if (pkSetStatusStu.getSuccess().equals("1000")
					|| pkSetStatusStu.getSuccess().equals("1001")) {
				Log.i("PKACtivity", "room_ 设置用户状态为1,1000 异常");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				map.put("status", "1");
				getData(map, 306);
			}
			break;

		case 303:
			PkCheckPkStart pkCheckPkStart = (PkCheckPkStart) data;
			if (pkCheckPkStart.getSuccess().equals("1")) {
				String data2 = pkCheckPkStart.getData();
				// With data "0" nothing is done here, and the next room-timer tick asks again.
				if (data2.equals("0")) {
					Log.i("PKActivity", " room_ 用户状态（6）,请求检查，data=0.继续请求检查 ");
				} else if (data2.equals("1")) {
					// 开始PK，只跳转一次
					if(!isToPkFinish){
						// Cancels both timers and sets isOut first, so no further ticks or exit
						// request follow the jump.
						isToPkFinish = true;
						is_CheckPK = false;
						isOut = true;
						baseTimer1.cancel();
						if (baseTimer != null) {
							//去掉定时器
							baseTimer.cancel();
						}
						timeNum = 0;
						// PKActivity is opened only if the room timer has ticked, and the READYPK
						// dialog is dismissed before the activity is left.
						if (start_pk) {

							if (my != null) {
								my.dismiss();
							}
							Log.i("PKActivity", " room_ 用户状态（6）,data=1.开始PK跳转 ");
							startActivity(new Intent(this, PKActivity.class));
							finish();
						}
					}
				
				} else if (data2.equals("2")) {
					Log.i("PKActivity", " room_ 用户状态（6）,检查进入PK，出现异常2");
				}

			} else {
				Log.i("PKActivity", "检查进入PK，返回数据失败，继续请求 ");
			}

			break;

		case 141:
			// 退出房间
			break;

		default:
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		Log.i("918", "room_ onDestroy");
		try {
			if (my != null) {
				my.dismiss();
			}
		} catch (Exception e) {
			System.out.println("myDialog取消，失败！");
		}
		// When no exit path has run, the room is left here. The service is then stopped by action
		// and package after a two-second pause of the calling thread.
		if (!isOut) {
			ExitRoom();
			// 停止后台的服务
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			Intent mIntent = new Intent();
			mIntent.setAction("com.my.student_for_androidphone.content.service.MainService");
			mIntent.setPackage(mContext.getPackageName());
			mContext.stopService(mIntent);
		}

		super.onDestroy();
	}

	// 发送聊天内容
	public void SendContent(String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("content", content);
		map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(map, 118);

	}

	// 点击pk事件
	public void StartRoom() {
		// Sends the match start with the difficulty, section, subject, chapter and book values
		// chosen earlier and kept in Const, plus the device IP from Utils.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		map.put("diff", Const.YANWUCHANG_DF);
		map.put("cataID", Const.YANWUCHANG_SECTION_ID);
		map.put("courseID", Const.YANWUCHANG_SUBJECT);
		map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
		
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("userip", Utils.getLocalIpAddress());
		getData(map, 129);
	}

	/**
	 * baseTimer exists only once startRoomTimer has run. In that case the question and check flags
	 * are cleared so that pending handler messages do nothing further.
	 */
	public void ExitRoom() {
		isOut = true;
		baseTimer1.cancel();
		if (baseTimer != null) {
			//分发pk没成功，需要重置isgetq
			is_getQ = true;
			start_pk = false;
			is_CheckPK = false;
			baseTimer.cancel();
		}
		MainService.is_del = true;//关闭上传成绩
		// 退出房间
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("userID", userID);
		map2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(map2, 141);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (my != null) {
			my.dismiss();
		}
		finish();
	}

	/**
	 * Climbs to the top parent activity so the dialog is attached to the outermost window. Any
	 * dialog already showing is dismissed first, so only one is ever visible.
	 */
	public void inidialog(int i) {
		Activity parentActivity = this;

		while (parentActivity.getParent() != null) {
			parentActivity = parentActivity.getParent();
			Log.i("PKActivity", "room_ dialog，activity = " + parentActivity);
		}
		try {
			if (my != null && my.isShowing()) {
				my.dismiss();
			}
			my = new MyDialog(parentActivity);
			switch (i) {
			case QUIT:
				my.setMessage(getResources().getString(R.string.areyousureleaveroom));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ExitRoom();
							}
						});
				my.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel just closes the dialog and the user stays in the room.
								return;

							}
						});
				break;
			case NEEDMORE:
				my.setMessage(getResources().getString(R.string.needmore));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				my.setNegativeButtonGone();
				break;
			case WAITCONTENT:
				my.setMessage(getResources().getString(R.string.needwaitmore));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				my.setNegativeButtonGone();
				break;

			case NOCONTENT:
				my.setMessage(getResources().getString(R.string.roomnocontent));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				my.setNegativeButtonGone();
				break;
			case ROOMDISTROY:
				my.setMessage(getResources().getString(R.string.roomdistroied));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ExitRoom();
							}
						});
				my.setNegativeButtonGone();
				break;
			// The exit request was already sent in onResume, so confirming only finishes.
			case LOOGTIME:
				my.setMessage(getResources().getString(R.string.loogtime));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				my.setNegativeButtonGone();
				break;
			// The exit request was already sent when the room timer gave up, so the button only
			// marks isOut and finishes.
			case ROOMNOFREE:
				my.setMessage(getResources().getString(R.string.roomnofree));
				my.setPositiveButton(getResources().getString(R.string.exit),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Log.i("PKActivity", "一分半计时结束，比赛出现异常，等待下次PK,取消计时 ");
										isOut = true;
										MainService.is_del = true;
										finish();
									}
								});
				my.setNegativeButtonGone();
				break;
			// Confirming cancels both timers and finishes without sending an exit request.
			case NOWIFI:
				my.setMessage(getResources().getString(R.string.nowifi));
				my.setPositiveButton(getResources().getString(R.string.exit),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Log.i("PKActivity", "断网超过90秒 ");
										isOut = true;
										baseTimer1.cancel();
										if (baseTimer != null) baseTimer.cancel();
										finish();
									}
								});
				my.setNegativeButtonGone();
				break;

			case READYPK:
				// READYPK replaces the content with a plain text view and sets no buttons. Because
				// the dialog is not cancelable, it stays until it is dismissed before the PK jump
				// or replaced by another dialog.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				TextView tv = new TextView(getApplicationContext());
				tv.setText("准备开始比赛……");
				tv.setTextSize(19f);
				tv.setTextColor(Color.WHITE);
				my.setContentView(tv, lp);
				break;
			default:
				break;

			}
			// Applied to every kind of dialog, so none of them can be closed with the back key or
			// by tapping outside.
			my.setMessageSize(18f);
			my.setCancelable(false);
			my.show();
		} catch (Exception e) {
			// A failure to build or show the dialog is only logged, with the dialog kind.
			Log.i("PKActivity", "room_ dialog异常" + i);
		}

	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish with the leave-room confirmation.
		inidialog(QUIT);
	}

	// 根据房间状态和用户状态改变界面和操作
	public void changeOperation(String aRoomStatus, String aUserStatus) {
		Log.d("PKActivity", "room_ changeOperation RoomStatus =" + aRoomStatus + "; UserStatus = " + aUserStatus);
		// Room status "0" opens the room-destroyed dialog again on each student reply while it
		// lasts, and confirming it leaves the room.
		if(aRoomStatus.equals("0")){
			//房间状态0
			inidialog(ROOMDISTROY);
		}else if(aRoomStatus.equals("1")){
			//房间状态1：等待开始
			ivRoomStatus.setImageResource(R.drawable.room_dengdai);
		}else if(aRoomStatus.equals("2")){
			//房间状态2：PK阶段
			ivRoomStatus.setImageResource(R.drawable.room_bisai);

		}else if(aRoomStatus.equals("3")){
			
			//房间状态【3】：练习阶段，判断用户状态是否为用户状态【5】
			if(aUserStatus.equals("5") && !inspectExercising){
				inspectExercising = true;
				MainService.is_del = true;
				inidialog(READYPK);
				//马上开始拉题
				is_getQ = false;
				startRoomTimer();
				//收到6才开始请求检查是否开始
			}
			
		}
		// Checked regardless of room status; the latch switches the PK-start check on only once.
		if(aUserStatus.equals("6")){
			Log.i("PKActivity", " room_ 用户状态（6）");
			//只触发一次检查PK
			if(!isCheckPkSending){
				isCheckPkSending = true;
				is_CheckPK = true;
				MainService.is_del = true;
			}
				
			
		}
		
	}

	/**
	 * Each call creates a new Timer and does not cancel an older one, so the inspectExercising
	 * latch is what keeps it to a single start.
	 */
	private void startRoomTimer() {
		baseTimer = new Timer();
		// 定义定时器将要执行的任务
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.arg1 = 2;
					handleBaseProgress.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace(); // 输出异常信息
				}
			}
		};

		// The first tick runs at once and then every two seconds, matching the 90-tick limit in
		// handleBaseProgress.
		baseTimer.schedule(mTimerTask, 0, 2 * 1000);

	}

}
