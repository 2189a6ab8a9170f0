/*
 * Waiting screen shown after a player finishes a room match: it counts down the remaining time,
 * shows the chat and how many players have finished, then moves to YanWuChangReportActivity. Two
 * timers drive it. mTimer ticks once a second into handleProgress for the countdown.
 * heartbeatTimer ticks every two seconds into heartbeatHandleProgress, which sends requests
 * through getData, and the answers come back to refresh keyed by the same request type. The isOut
 * flag is shared by every exit path so that leaving happens once and onDestroy skips its own
 * request. onPause stops both timers and onResume rebuilds them, or ends the wait if the pause
 * lasted too long.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.RoomChatAdapter;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class YanWuChangWaitActivity extends BaseActivity implements OnClickListener {
    private TextView tvRoomNO, tvRoomCount, tvCountDown, tvStudentCount;
    private ListView listChat;
    private ProgressBar pbCountDown, pbCountStudent;
    private EditText editSend;
    /**
     * currentTime holds the remaining seconds taken from the "counttime" extra; chatcount is the
     * size of the chat list last put on screen.
     */
    private int chatcount = 0, studentcount = 0, currentTime = 0;
    private String cataid, qids = "";
    private Timer heartbeatTimer;
    private TimerTask heartbeatTimerTask;
    /**
     * Dialog kinds that inidialog switches on.
     */
    private static final int QUIT = 1, TIME_OVER = 3, LOOGTIME = 6, CHECK_JIESUAN =7,NOWIFI=8;
    private ArrayList<Chat> chatArrayList;
    private Timer mTimer = new Timer();
    private String result = "", mingci = "", LogTag = "YanWuChangWaitActivity";
    private long StartTime, StopTime;
    /**
     * Kept as float so the progress ratio below uses floating-point division.
     */
    private float finish, count;
    private static final String TAG = "RoomActivity";
    /**
     * timeOutSeconds counts consecutive heartbeat ticks that found no network.
     */
    private int right_count, score, sendCount = 0,timeOutSeconds=0;
    /**
     * isOut is set on every way out of the screen; startReport returns early once it is set, and
     * onDestroy then skips request 146.
     */
    private boolean  isOut = false,is_onPause = false,timeOutDesced = false;
    /**
     * Counts countdown ticks and is never reset, so it keeps growing across resumes.
     */
    private int time_count = 0;

    private void startTimer() {
        // A new Timer is needed each time because a java.util.Timer cannot schedule tasks again
        // once it has been cancelled, which onPause does.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer thread; the handler was created on the main thread, so the
                    // view updates happen there.
                    handleProgress.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // With zero delay the first tick runs at once, so a "counttime" of 10 shows 9 right away
        // and then one less each second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            time_count ++;
            currentTime--;
            pbCountDown.setProgress(currentTime);
            if (currentTime >= 0) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
            } else {
                tvCountDown.setVisibility(View.GONE);
            }
            // Needs at least two ticks to have run, so the immediate first tick can never open the
            // dialog by itself.
            if (time_count > 1 && currentTime == 0) {
                // Cancelled first so no more ticks arrive while the dialog is up.
                mTimer.cancel();
                inidialog(TIME_OVER);
            }
        }
    };

    // 心跳数据处理的handler
    Handler heartbeatHandleProgress = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1010:
                    if (NetUtil.isNetworking(mContext)) {
                        // Clearing both values on a good tick lets a later outage show the
                        // no-network dialog again.
                        timeOutSeconds = 0;
                        timeOutDesced = false;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                        getData(map, 135);
                        getData(map, 304);
                        getData(map, 136);
                        Log.i(LogTag,"Wait 监听心跳");
                        // Chat is polled with lastID "0", and case 134 in refresh replaces the
                        // whole list with what comes back.
                        map.put("lastID", "0");
                        getData(map, 134);
                    }else{
                        Log.i("PKActivity", "room_ 没有网，请检查设置");
                        // One tick is two seconds, so about 180 seconds without network passes
                        // before the dialog.
                        timeOutSeconds++;
                        if (timeOutSeconds > 90) {
                            // Capped at 91 so the counter stops growing during a long outage;
                            // timeOutDesced keeps it to one dialog per outage.
                            timeOutSeconds = 91;
                        }
                        if (timeOutSeconds > 90 && !timeOutDesced) {
                            timeOutDesced = true;
                            inidialog(NOWIFI);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_wait);
        initView();
        initData();
        Const.is_YanWuChangWaitActivity = true;
    }

    private void initView() {
        setMimgTitle(R.drawable.title_yanwuchang);
        tvRoomNO = (TextView) findViewById(R.id.tvRoomNO);
        tvRoomCount = (TextView) findViewById(R.id.tvRoomCount);
        tvStudentCount = (TextView) findViewById(R.id.tvStudentCount);
        tvCountDown = (TextView) findViewById(R.id.tvTime);
        listChat = (ListView) findViewById(R.id.listChat);
        pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);
        pbCountStudent = (ProgressBar) findViewById(R.id.pbCountStudent);
        editSend = (EditText) findViewById(R.id.editSend);

        getMbtnBack().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                inidialog(QUIT);
            }
        });
    }

    private void initData() {
        sendCount = 0;
        // start, end, score and right_count are only passed on unchanged to the report screen by
        // startReport.
        StartTime = getIntent().getLongExtra("start", 0);
        StopTime = getIntent().getLongExtra("end", 0);
        score = getIntent().getIntExtra("score", 0);
        right_count = getIntent().getIntExtra("right_count", 0);
        Log.i(LogTag,"Wait_ score = " + score + "; right_count= " + right_count);
        tvRoomNO.setText("房间号：" + Const.YANWUCHANG_ROOM.getRoomNO());
        currentTime = getIntent().getIntExtra("counttime", 0);
        // The match time is read as minutes and turned into seconds, so "5" gives a maximum of
        // 300; a non-numeric value makes parseInt throw NumberFormatException.
        pbCountDown.setMax(Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60);
        chatArrayList = new ArrayList<Chat>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // is_onPause tells a return from onPause apart from the first resume after onCreate.
        if (is_onPause) {
            is_onPause = false;
            StopTime();
            String str_time = jisuanTime();
            int time = Integer.parseInt(str_time);
            Log.i("time", " pause wait 时长 =：" + time);
            // From 90 up the timers are not restarted, and the LOOGTIME dialog only offers a way
            // out.
            if (time >= 90) {
                inidialog(LOOGTIME);
            } else {
                startTimer();
                heartbeatTimerWork();
            }
        } else {
            MainService.is_del = true;
            startTimer();
            heartbeatTimerWork();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        is_onPause = true;
        // Both timers stop while the screen is hidden; onResume creates new ones.
        heartbeatTimer.cancel();
        mTimer.cancel();
        StartTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                String content = editSend.getText().toString().trim();
                // The text was trimmed, so input made only of spaces counts as empty.
                if(content.equals("")){
                    showToast(getResources().getString(R.string.nocontent));
                }else {
                    SendContent(content);
                }
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 133:
                // Only the string "1" counts as sent; either way the progress dialog is closed if
                // it is showing.
                if (((String) obj).equals("1")) {
                    showToast(getResources().getString(R.string.sendSuccess));
                    editSend.setText("");

                } else {
                    showToast(getResources().getString(R.string.sendFail));
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 134: // 监听聊天内容
                chatArrayList = (ArrayList<Chat>) obj;
                // The adapter is rebuilt only when the size changes and is not zero, so a list of
                // the same size with different messages is not shown again.
                if (chatcount == chatArrayList.size() || chatArrayList.size() <= 0) {

                } else {
                    chatcount = chatArrayList.size();
                    RoomChatAdapter roomChatAdapter = new RoomChatAdapter(mContext, chatArrayList);
                    listChat.setAdapter(roomChatAdapter);
                    // Scrolls to the newest message.
                    listChat.setSelection(chatArrayList.size() - 1);
                }
                break;
            case 136:// 房间进度
                YanWuChangJinDu yanWuChangJinDu = (YanWuChangJinDu) obj;
                studentcount = yanWuChangJinDu.getCount();
                tvRoomCount.setText("当前人数：" + yanWuChangJinDu.getCount());
                tvStudentCount.setText(yanWuChangJinDu.getFinish() + "/" + yanWuChangJinDu.getCount());
                finish = yanWuChangJinDu.getFinish();
                count = yanWuChangJinDu.getCount();
                // For example, 3 finished of 4 gives 75; with a count of 0, 0f/0f is NaN and the
                // int cast gives 0.
                pbCountStudent.setProgress((int) (finish / count * 100));
                // Both this case and case 304 can call startReport; its isOut check makes sure
                // only the first call acts.
                if (finish == count && NetUtil.isNetworking(this)) {
                    Log.i("bug", " finish == count 进入排名 " + finish + " " + count);
                    startReport();
                }
                break;
            case 304:// 轮询结果
                PkJieSuan pkJieSuan = (PkJieSuan) obj;
                String data = pkJieSuan.getDataStr();
                Log.i("bug", "271 data:" + data);
                // The values 999, 998 and 2 end the wait: timers stop, request 146 is sent here,
                // and isOut is set first so onDestroy does not send it again.
                if (data.equals("999") || data.equals("998") || data.equals("2")) {
                    Log.i(LogTag,"999/998监听是否可以排名 异常退出");
                    isOut = true;
                    heartbeatTimer.cancel();
                    mTimer.cancel();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                    getData(map, 146);
                    inidialog(CHECK_JIESUAN);

                } else if (data.equals("1") && finish == count) {
                    Log.i(LogTag,"data=1，finish == count 进入排名页面" + ";监听排名次数 ：" + sendCount);
                    Log.i("bug", "finish:" + finish + " count:" + count);

                    startReport();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Runs only when no other exit path has set isOut, so request 146 goes out once.
        if (!isOut) {
            mTimer.cancel();
            MainService.is_del = true;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            getData(map, 146);

        }
        super.onDestroy();
    }

    public void SendContent(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("content", content);
        map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        getData(map, 133);
    }

    public void inidialog(int type) {
        Activity activity = YanWuChangWaitActivity.this;
        // Climbs to the outermost parent activity so the dialog is built on the top-level window
        // when this activity is embedded in another one.
        while (activity.getParent() != null) {
            activity = activity.getParent();
            Log.i(TAG, "YanWuChangWaitActivity dialog，activity = " + activity);
        }
        try {
            final MyDialog my = new MyDialog(activity);
            switch (type) {
                case QUIT:
                    my.setMessage(getResources().getString(R.string.areyousureleaveroom));
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isOut = true;
                                    heartbeatTimer.cancel();
                                    MainService.is_del = true;
                                    Intent intent = new Intent(YanWuChangWaitActivity.this, YanWuChangActivity.class);
                                    // CLEAR_TOP brings back an existing YanWuChangActivity and
                                    // removes the activities above it; the CHECK_JIESUAN path
                                    // starts it without this flag.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    YanWuChangWaitActivity.this.finish();
                                }
                            });
                    my.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    break;
                case TIME_OVER:
                    my.setMessage("等待时间结束，进入排名！");
                    // Only a confirm button is shown, and confirming goes straight to the report.
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i("bug", "Wait 时间结束进入报告页面");
                                    startReport();
                                }
                            });
                    break;
                case LOOGTIME:
                    my.setMessage(getResources().getString(R.string.loogtime));
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isOut = true;
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("userID", userID);
                                    map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                                    // Sends request 141 instead of 146 and closes this screen
                                    // without opening another one.
                                    getData(map, 141);
                                    finish();
                                }
                            });
                    my.setNegativeButtonGone();
                    break;

                case CHECK_JIESUAN:
                    my.setMessage("比赛出现异常无法进入排名，您已退出房间");
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MainService.is_del = true;
                                    Intent intent = new Intent(YanWuChangWaitActivity.this, YanWuChangActivity.class);
                                    startActivity(intent);
                                    YanWuChangWaitActivity.this.finish();

                                }
                            });
                    my.setNegativeButtonGone();
                    break;

                case NOWIFI:
                    my.setMessage(getResources().getString(R.string.nowifi));
                    my.setPositiveButton(getResources().getString(R.string.exit),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i("PKActivity", "断网超过90秒 ");
                                    isOut = true;
                                    mTimer.cancel();
                                    heartbeatTimer.cancel();
                                    finish();
                                }
                            });
                    my.setNegativeButtonGone();
                    break;
            }

            my.setMessageSize(18);
            // The dialog cannot be dismissed without pressing a button.
            my.setCancelable(false);
            my.show();
        } catch (Exception e1) {
            // Any exception while building or showing the dialog is logged with its type and then
            // swallowed.
            Log.i(TAG, "YanWuChangWaitActivity dialog异常" +type);
        }
    }


    public void startReport() {
        // Calls from the timer, from case 136, from case 304 or from the dialog may overlap; only
        // the first one goes on.
        if (isOut) {
            return;
        }
        isOut = true;
        // Both timers stop before the report opens, so no tick or request fires after leaving.
        mTimer.cancel();
        heartbeatTimer.cancel();
        Intent intent = new Intent(this, YanWuChangReportActivity.class);
        intent.putExtra("start", StartTime);
        intent.putExtra("end", StopTime);
        intent.putExtra("score", score);
        intent.putExtra("right_count", right_count);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
    }

    private void heartbeatTimerWork() {
        heartbeatTimer = new Timer();
        heartbeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.arg1 = 1010;
                    heartbeatHandleProgress.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Zero delay and a 2000 ms period: one heartbeat at once, then one every two seconds.
        heartbeatTimer.schedule(heartbeatTimerTask, 0, 2000);
    }
}
