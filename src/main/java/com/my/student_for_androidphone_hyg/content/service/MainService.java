/*
 * Queues background requests and routes each result back to an open screen. Callers append a Task
 * with newTask; the worker thread started in onCreate wakes every 100 ms, peeks at the head of
 * allTask and passes it to doTask. doTask picks a DataService call by task ID, posts the result in
 * a Message whose what is that ID, and only then removes the task, so tasks run one at a time in
 * arrival order. The handler runs on the main thread, finds the target activity in allActivity
 * through getActivityByName and calls its refresh with the ID and the result. Activities join and
 * leave that list with addActivity and removeActivity.
 */
package com.my.student_for_androidphone_hyg.content.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.my.student_for_androidphone_hyg.content.util.QueryDateInterface;

import java.util.ArrayList;

//异步处理工作类
public class MainService extends Service implements Runnable {

	/**
	 * The two lists declared below are static, so every caller in the process shares them and they
	 * outlive any one service instance. allTask is guarded by locking on the list object itself,
	 * while allActivity is guarded by the class lock taken in addActivity and removeActivity.
	 */
	private static final String LOGTAG = "MainService";
	//所有的任务队列
	public static ArrayList<Task> allTask = new ArrayList<Task>();
	//当前打开的所有Activity
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * When true, the next newTask call empties allTask before adding its own task and then resets
	 * the flag to false. A task the worker is running at that moment may be among those cleared;
	 * the worker's later remove call then finds nothing and returns false.
	 */
	public static boolean is_del = false;
	//循环标识
	public boolean isrun = false;
	/**
	 * Worker thread that executes run. Its loop continues while isrun is true; onCreate sets isrun
	 * before starting the thread, and onDestroy clears it before interrupting the thread.
	 */
	private Thread thread = null;

	int num = 0;
	//消息处理器，用于处理后台任务处理完成后回调前台业务
	private Handler hand = new Handler() {
		// Runs on the looper of the thread that built the service, which for a Service is the main
		// thread, so refresh implementations may update views. Each case maps one task ID
		// (msg.what) to one activity class name. If that activity is not registered at that
		// moment, the result is dropped and never retried.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every branch casts the found activity to QueryDateInterface, so each activity named
			// here must implement it or the cast throws on the main thread. IDs with no case here
			// fall through to default and are discarded even though doTask computes a result for
			// them; examples are 98, 116, 138, 141, 143, 146 and 305.
			switch (msg.what) {
			//注册
			case 2:
				Log.i(LOGTAG,"REGISTER");
				// getActivityByName returns null when no registered class name contains
				// ".JiaoCaiActivity". Casting null is allowed, and the check below then skips the
				// refresh.
				QueryDateInterface ia =((QueryDateInterface)getActivityByName("JiaoCaiActivity"));
				if(ia!=null){
					// The first argument echoes the task ID so that one activity can tell several
					// replies apart, as JiaoCaiActivity must for IDs 2, 26 and 39.
					ia.refresh(2, msg.obj);
				}
				break;
			//用户登陆
			case 3:
				Log.i(LOGTAG,"LOGIN");
				// IDs 3, 50 and 64 all land on LoginActivity. ID 3 carries the DataService.login
				// result, 50 carries the users_checkmac result and 64 carries the xitong_updateapp
				// result.
				ia =((QueryDateInterface)getActivityByName("LoginActivity"));
				if(ia!=null){
					ia.refresh(3, msg.obj);
				}
				break;
			case 5:
				Log.i(LOGTAG,"Mainservice handler中"+"COMM_GETBOOKS");
				// HuiYiGuanActivity receives IDs 5, 9, 15, 51 and 254, plus subtypes 7 and 24 of
				// ID 250, so its refresh must branch on the ID it is given.
				ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(5, msg.obj);
				}
				break;
			case 6:
				Log.i(LOGTAG,"Mainservice "+"GERENXINXI_GETGERENXINXI");
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(6, msg.obj);
				}
				break;
			case 7:
				Log.i(LOGTAG,"Mainservice handler中"+"LOGIN");
				// IDs 7 and 8 both reach SettingActivity2 but carry different payloads. ID 7
				// carries the xitongshezhi_getstudentinfobyid result and ID 8 carries the
				// xitongshezhi_modifypasswordinfo result.
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(7, msg.obj);
				}
				break;
			case 8:
				Log.i(LOGTAG,"Mainservice handler中"+"LOGIN");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(8, msg.obj);
				}
				break;
			case 9:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETCHAPTERS1");
				ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(9, msg.obj);
				}
				break;
			case 10:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_STARTEXAM1");
				// Matching needs a dot directly before the name. A class whose full name ends in
				// RenWuTaZhishidianActivity therefore does not match ".ZhishidianActivity",
				// because the text before ZhishidianActivity is not a dot.
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(10, msg.obj);
				}
				break;
			case 11:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(11, msg.obj);
				}
				break;
			case 12:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_SETSTUCHAPTERS");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(12, msg.obj);
				}
				break;
			case 13:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT1");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(13, msg.obj);
				}
				break;
			case 14:
				// IDs 14, 18, 41, 52, 82 and 271, and subtype 10 of ID 250, all go to
				// DangAnGuanActivity. This case and several others below write no log line.
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(14, msg.obj);
				}
				break;
			case 15:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETCHAPTERS2");
				ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(15, msg.obj);
				}
				break;
			case 16:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_STARTEXAM2");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(16, msg.obj);
				}
				break;
			case 17:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_STARTEXAMEN");
				// Because lookup uses indexOf, ".ZhishidianENActivity" is also found inside a
				// class name ending in ZhishidianENActivity2. If both activities are registered,
				// whichever sits earlier in allActivity receives this reply.
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(17, msg.obj);
				}
				break;
			case 18:
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(18, msg.obj);
				}
				break;
			case 19:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_TREATMENT_ZHILIAO");
				ia =((QueryDateInterface)getActivityByName("UpGradeContentActivity"));
				if(ia!=null){
					ia.refresh(19, msg.obj);
				}
				break;
			case 20:
				Log.i(LOGTAG,"Mainservice handler中"+"TIAOZHAN_GETKIDVIDEOS");
				ia =((QueryDateInterface)getActivityByName("VideoActivity"));
				if(ia!=null){
					ia.refresh(20, msg.obj);
				}
				break;
			case 21:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_ENGLISH_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(21, msg.obj);
				}
				break;
			case 22:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT2");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(22, msg.obj);
				}
				break;
			case 23:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT3");
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(23, msg.obj);
				}
				break;
			case 24:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_YGCHECK");
				ia =((QueryDateInterface)getActivityByName("UpGradeTotalActivity"));
				if(ia!=null){
					ia.refresh(24, msg.obj);
				}
				break;
			case 25:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_SETLASTTRUE2");
				ia =((QueryDateInterface)getActivityByName("UpGradeContentActivity"));
				if(ia!=null){
					ia.refresh(25, msg.obj);
				}
				break;
			case 26:
				Log.i(LOGTAG,"Mainservice handler中"+"JIAOCAI");
				ia =((QueryDateInterface)getActivityByName("JiaoCaiActivity"));
				if(ia!=null){
					ia.refresh(26, msg.obj);
				}
				break;
			case 27:
				Log.i(LOGTAG,"Mainservice handler中"+"XINGWEI_ZHISHIDIAN_ZHILIAO");
				ia =((QueryDateInterface)getActivityByName("UpGradeTotalActivity"));
				if(ia!=null){
					ia.refresh(27, msg.obj);
				}
				break;
			case 28:
				Log.i(LOGTAG,"Mainservice handler中"+"XINGWEI_KAODIAN_ZHILIAO");
				ia =((QueryDateInterface)getActivityByName("UpGradeTotalActivity"));
				if(ia!=null){
					ia.refresh(28, msg.obj);
				}
				break;
			//奖励领取成功指定返回值
			case 29:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_PRIZE_SETJIANGLI");
				ia =((QueryDateInterface)getActivityByName("SuperPrizeActivity"));
				if(ia!=null){
					ia.refresh(29, msg.obj);
				}
				break;
			//家长端领取奖励成功指定返回值
			case 30:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_PARENT_SETJIANGLI");
				ia =((QueryDateInterface)getActivityByName("SuperPrizeActivity"));
				if(ia!=null){
					ia.refresh(30, msg.obj);
				}
				break;
			//家长端获得学生列表指定返回值
			case 31:
				Log.i(LOGTAG,"Mainservice handler中"+"JIAZHANGDUAN_GETSTUDENT");
				ia =((QueryDateInterface)getActivityByName("SuperPrizeActivity"));
				if(ia!=null){
					ia.refresh(31, msg.obj);
				}
				break;
			//家长端给学生发送奖励提醒指定返回值
			case 32:
				Log.i(LOGTAG,"Mainservice handler中"+"MESSAGES_MESSAGESENDTOPAR");
				ia =((QueryDateInterface)getActivityByName("SuperPrizeActivity"));
				if(ia!=null){
					ia.refresh(32, msg.obj);
				}
				break;
			case 33:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_TREATMENT_QIANGHUA");
				ia =((QueryDateInterface)getActivityByName("QianghuaQuestionActivity"));
				if(ia!=null){
					ia.refresh(33, msg.obj);
				}
				break;
			case 34:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_SETLASTTRUE3");
				ia =((QueryDateInterface)getActivityByName("QianghuaQuestionActivity"));
				if(ia!=null){
					ia.refresh(34, msg.obj);
				}
				break;
			case 35:
				Log.i(LOGTAG,"Mainservice handler中"+"COMM_GETQ");
				ia =((QueryDateInterface)getActivityByName("QianghuaAnswerActivity"));
				if(ia!=null){
					ia.refresh(35, msg.obj);
				}
				break;
			case 36:
				Log.i(LOGTAG,"Mainservice handler中"+"GETMESSAGEDATA");
				ia =((QueryDateInterface)getActivityByName("MessageActivity"));
				if(ia!=null){
					ia.refresh(36, msg.obj);
				}
				break;
			case 37:
				Log.i(LOGTAG,"Mainservice handler中"+"CHANGEMESSAGESTATUS");
				ia =((QueryDateInterface)getActivityByName("MessageActivity"));
				if(ia!=null){
					ia.refresh(37, msg.obj);
				}
				break;
			case 38:
				Log.i(LOGTAG,"Mainservice handler中"+"MESSAGES_DELMSG");
				ia =((QueryDateInterface)getActivityByName("MessageActivity"));
				if(ia!=null){
					ia.refresh(38, msg.obj);
				}
				break;
			case 39:
				Log.i(LOGTAG,"Mainservice handler中"+"USER_SAVEBANBEN");
				ia =((QueryDateInterface)getActivityByName("JiaoCaiActivity"));
				if(ia!=null){
					ia.refresh(39, msg.obj);
				}
				break;
			case 40:
				Log.i(LOGTAG,"Mainservice handler中"+"XITONGSHEZHI_SAVESTUDENTPERSONINFO");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(40, msg.obj);
				}
				break;
			case 41:
				// doTask has no branch for ID 41, so this message arrives with obj still null and
				// DangAnGuanActivity.refresh is called with null.
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(41, msg.obj);
				}
				break;
			case 42:
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(42, msg.obj);
				}
				break;
			case 43:
				Log.i(LOGTAG,"Mainservice handler中"+"COMM_SAVE_JIAOCAI");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(43, msg.obj);
				}
				break;
			case 44:
				Log.i(LOGTAG,"Mainservice handler中"+"SETTING_SAVEBANBEN");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(44, msg.obj);
				}
				break;
			case 45:
				Log.i(LOGTAG,"Mainservice "+"MESSAGES_CHANGEMESSAGESTATUS_ID");
				ia =((QueryDateInterface)getActivityByName("MessageContentActivity"));
				if(ia!=null){
					ia.refresh(45, msg.obj);
				}
				break;
			case 46:
				Log.i(LOGTAG,"Mainservice "+"MESSAGES_UPDATENEWS");
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(46, msg.obj);
				}
				break;
			case 47:
				Log.i(LOGTAG,"Mainservice "+"XINGWEI_ZHISHIDIAN");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(47, msg.obj);
				}
				break;
			case 48:
				Log.i(LOGTAG,"Mainservice "+"XINGWEI_KAODIAN");
				ia =((QueryDateInterface)getActivityByName("ZhishidianActivity"));
				if(ia!=null){
					ia.refresh(48, msg.obj);
				}
				break;
			case 49:
				Log.i(LOGTAG,"Mainservice "+"XINGWEI_ENGLISH");
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(49, msg.obj);
				}
				break;
			case 50:
				Log.i(LOGTAG,"USERS_CHECKMAC");
				ia =((QueryDateInterface)getActivityByName("LoginActivity"));
				if(ia!=null){
					ia.refresh(50, msg.obj);
				}
				break;
			case 51:
				Log.i(LOGTAG,"Mainservice "+"USER_USERPOWER_HUIYIGUAN");
				ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(51, msg.obj);
				}
				break;
			case 52:
				Log.i(LOGTAG,"Mainservice "+"USER_USERPOWER_DANGANGUAN");
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(52, msg.obj);
				}
				break;
			case 53:
				// IDs 53, 55, 65, 66, 69, 84, 89, 96, 128, 136 and 271 to 275 also have no
				// DataService call in doTask. For each of them, refresh here receives a null
				// result.
				ia =((QueryDateInterface)getActivityByName("RenWuTaActivity"));
				if(ia!=null){
					ia.refresh(53, msg.obj);
				}
				break;
			case 54:
				ia =((QueryDateInterface)getActivityByName("GuoZiJianActivity"));
				if(ia!=null){
					ia.refresh(54, msg.obj);
				}
				break;
			case 55:
				ia =((QueryDateInterface)getActivityByName("GuoZiJianSecondActivity"));
				if(ia!=null){
					ia.refresh(55, msg.obj);
				}
				break;
			case 56:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
				if(ia!=null){
					ia.refresh(56, msg.obj);
				}
				break;
			case 57:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(57, msg.obj);
				}
				break;
			case 58:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(58, msg.obj);
				}
				break;
			case 59:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(59, msg.obj);
				}
				break;
			case 60:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
				if(ia!=null){
					ia.refresh(60, msg.obj);
				}
				break;
			case 61:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity"));
				if(ia!=null){
					ia.refresh(61, msg.obj);
				}
				break;
			case 62:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
				if(ia!=null){
					ia.refresh(62, msg.obj);
				}
				break;
			case 63:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
				if(ia!=null){
					ia.refresh(63, msg.obj);
				}
				break;
			case 64:
				Log.i(LOGTAG,"REGISTER");
				ia =((QueryDateInterface)getActivityByName("LoginActivity"));
				if(ia!=null){
					ia.refresh(64, msg.obj);
				}
				break;
			case 65:
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(65, msg.obj);
				}
				break;
			case 66:
				ia =((QueryDateInterface)getActivityByName("GuoZiJianSecondActivity"));
				if(ia!=null){
					ia.refresh(66, msg.obj);
				}
				break;
			case 67:
				ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
				if(ia!=null){
					ia.refresh(67, msg.obj);
				}
				break;
			case 68:
				ia =((QueryDateInterface)getActivityByName("GuoZiJianActivity"));
				if(ia!=null){
					ia.refresh(68, msg.obj);
				}
				break;
			case 69:
				ia =((QueryDateInterface)getActivityByName("GuoZiJianSecondActivity"));
				if(ia!=null){
					ia.refresh(69, msg.obj);
				}
				break;
			case 70:
				Log.i(LOGTAG,"XITONG_USERLOGOUT_APP");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(70, msg.obj);
				}
				break;
			case 71:
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(71, msg.obj);
				}
				break;
			case 72:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_YIGUAN_GETCHAPTERS1");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToHuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(72, msg.obj);
				}
				break;
			case 73:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_YIGUAN_STARTEXAM1");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToHuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(73, msg.obj);
				}
				break;
			case 76:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_YIGUAN_GETCHAPTERS1");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToHuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(76, msg.obj);
				}
				break;
			case 77:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_YIGUAN_STARTEXAMEN");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToHuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(77, msg.obj);
				}
				break;
			case 78:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_YIGUAN_STARTEXAM2");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToHuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(78, msg.obj);
				}
				break;
			case 80:
				Log.i(LOGTAG,"REGISTER");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(80, msg.obj);
				}
				break;
			case 81:
				Log.i(LOGTAG,"Mainservice "+"XINGWEI_JIANGLI");
				ia =((QueryDateInterface)getActivityByName("SuperPrizeActivity"));
				if(ia!=null){
					ia.refresh(81, msg.obj);
				}
				break;
			case 82:
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(82, msg.obj);
				}
				break;
			case 83:
				Log.i(LOGTAG,"REGISTER");
				// ".SettingActivity" is also a substring of a class name ending in
				// SettingActivity2. When both are registered, the earlier entry in allActivity
				// receives ID 83.
				ia =((QueryDateInterface)getActivityByName("SettingActivity"));
				if(ia!=null){
					ia.refresh(83, msg.obj);
				}
				break;
			case 84:
				Log.i(LOGTAG,"FENGSHENBANG_FENGSHENBANGNEW3");
				ia =((QueryDateInterface)getActivityByName("FengShenBangActivity"));
				if(ia!=null){
					ia.refresh(84, msg.obj);
				}
				break;
			case 85:
				Log.i(LOGTAG,"PK_GETCHAPTERS");
				ia =((QueryDateInterface)getActivityByName("YanWuChangActivity"));
				if(ia!=null){
					ia.refresh(85, msg.obj);
				}
				break;
			case 86:
				Log.i(LOGTAG,"LIANGONGFANG_GETCHAPTERS");
				ia =((QueryDateInterface)getActivityByName("LianGongFangActivity"));
				if(ia!=null){
					ia.refresh(86, msg.obj);
				}
				break;
			case 88:
				Log.i(LOGTAG,"YUANLOU_GETSCHOOLLIST");
				ia =((QueryDateInterface)getActivityByName("ZhuangYuanLouActivity"));
				if(ia!=null){
					ia.refresh(88, msg.obj);
				}
				break;
			case 89:
				Log.i(LOGTAG,"YUANLOU_GETSCHOOLLIST");
				ia =((QueryDateInterface)getActivityByName("ZhuangYuanLouActivity"));
				if(ia!=null){
					ia.refresh(89, msg.obj);
				}
				break;
			case 94:
				Log.i(LOGTAG,"LIANGONGFANG_GETCHAPTERS");
				ia =((QueryDateInterface)getActivityByName("ChallengeLKActivity"));
				if(ia!=null){
					ia.refresh(94, msg.obj);
				}
				break;
			case 95:
				Log.i(LOGTAG,"Mainservice handler中"+"LIANGONGFANG_STARTEXAM2");
				ia =((QueryDateInterface)getActivityByName("ChallengeENActivity"));
				if(ia!=null){
					ia.refresh(95, msg.obj);
				}
				break;
			case 96:
				Log.i(LOGTAG,"Mainservice handler中"+"XINGWEI_LIANGONGFANG_ZHISHIDIAN");
				ia =((QueryDateInterface)getActivityByName("MessageActivity"));
				if(ia!=null){
					ia.refresh(96, msg.obj);
				}
				break;
			case 111:
				Log.i(LOGTAG,"Mainservice handler中"+"LIANGONGFANG_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("ChallengeActivity"));
				if(ia!=null){
					ia.refresh(111, msg.obj);
				}
				break;
			case 112:
				Log.i(LOGTAG,"Mainservice handler中"+"LIANGONGFANG_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("ChallengeENActivity"));
				if(ia!=null){
					ia.refresh(112, msg.obj);
				}
				break;
			case 113:
				Log.i(LOGTAG,"PK_SUIJI");
				ia =((QueryDateInterface)getActivityByName("YanWuChangActivity"));
				if(ia!=null){
					ia.refresh(113, msg.obj);
				}
				break;
			case 114:
				Log.i(LOGTAG,"PK_CREATEROOM");
				ia =((QueryDateInterface)getActivityByName("YanWuChangActivity"));
				if(ia!=null){
					ia.refresh(114, msg.obj);
				}
				break;
			case 115:
				Log.i(LOGTAG,"PK_JOINROOM");
				ia =((QueryDateInterface)getActivityByName("YanWuChangActivity"));
				if(ia!=null){
					ia.refresh(115, msg.obj);
				}
				break;
			case 117:
				Log.i(LOGTAG,"PK_ROOMLISTSTU");
				// RoomActivity receives the room and chat replies 117 to 120, 129, 130, 301 to 303
				// and 306.
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(117, msg.obj);
				}
				break;
			case 118:
				Log.i(LOGTAG,"STUMSG_SENDMSG");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(118, msg.obj);
				}
				break;
			case 119:
				Log.i(LOGTAG,"STUMSG_RECEIVEMSG");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(119, msg.obj);
				}
				break;
			case 120:
				Log.i(LOGTAG,"PK_KILLROOMSTU");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(120, msg.obj);
				}
				break;
			case 123:
				Log.i(LOGTAG,"PK_LISSTU");
				// PKActivity receives IDs 123 to 128, 131 and 140.
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(123, msg.obj);
				}
				break;
			case 124:
				Log.i(LOGTAG,"YANWUCHANG_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(124, msg.obj);
				}
				break;
			case 125:
				Log.i(LOGTAG,"PK_ENDROOMPK");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(125, msg.obj);
				}
				break;
			case 126:
				Log.i(LOGTAG,"PK_RESULTROOMPK");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(126, msg.obj);
				}
				break;
			case 127:
				Log.i(LOGTAG,"PK_P2RECORDS");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(127, msg.obj);
				}
				break;
			case 128:
				Log.i(LOGTAG,"PK_JINDUROOM");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(128, msg.obj);
				}
				break;
			case 129:
				Log.i(LOGTAG,"PK_STARTROOM");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(129, msg.obj);
				}
				break;
			case 130:
				Log.i(LOGTAG,"PK_GETROOMSTATUS");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(130, msg.obj);
				}
				break;
			case 131:
				Log.i(LOGTAG,"JINGJICHANG_SKILLCLICK");
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(131, msg.obj);
				}
				break;
			case 132:
				Log.i(LOGTAG,"Mainservice "+"GUOZIJIAN_LIANGONGFANG_GETCHAPTERS");
				ia =((QueryDateInterface)getActivityByName("GuoZiJianToLianGongFangActivity"));
				if(ia!=null){
					ia.refresh(132, msg.obj);
				}
				break;
			case 133:
				Log.i(LOGTAG,"STUMSG_SENDMSG");
				// YanWuChangWaitActivity receives IDs 133 to 136, 151 and 304.
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(133, msg.obj);
				}
				break;
			case 134:
				Log.i(LOGTAG,"STUMSG_RECEIVEMSG");
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(134, msg.obj);
				}
				break;
			case 135:
				Log.i(LOGTAG,"PK_LISSTU");
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(135, msg.obj);
				}
				break;
			case 136:
				Log.i(LOGTAG,"WAIT_PK_JINDUROOM");
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(136, msg.obj);
				}
				break;
			case 137:
				Log.i(LOGTAG,"PK_ENDROOMPK");
				ia =((QueryDateInterface)getActivityByName("YanWuChangReportActivity"));
				if(ia!=null){
					ia.refresh(137, msg.obj);
				}
				break;
			case 140:
				Log.i(LOGTAG,"PK_P2RECORDS");
				// ID 140 brings the pk_overpkuser result to PKActivity, while ID 150 sends the
				// result of the same call to PKSuiJiActivity.
				ia =((QueryDateInterface)getActivityByName("PKActivity"));
				if(ia!=null){
					ia.refresh(140, msg.obj);
				}
				break;
			case 142:
				Log.i(LOGTAG,"WAIT_PK_JINDUROOM");
				ia =((QueryDateInterface)getActivityByName("YanWuChangVideoActivity"));
				if(ia!=null){
					ia.refresh(142, msg.obj);
				}
				break;
			case 144:
				Log.i(LOGTAG,"PK_LISSTU");
				ia =((QueryDateInterface)getActivityByName("YanWuChangAnswerActivity"));
				if(ia!=null){
					ia.refresh(144, msg.obj);
				}
				break;
			case 145:
				Log.i(LOGTAG,"PK_LISSTU");
				ia =((QueryDateInterface)getActivityByName("YanWuChangVideoActivity"));
				if(ia!=null){
					ia.refresh(145, msg.obj);
				}
				break;
			case 147:
				Log.i(LOGTAG,"SUIJI_JOINROOM");
				ia =((QueryDateInterface)getActivityByName("YanWuChangActivity"));
				if(ia!=null){
					ia.refresh(147, msg.obj);
				}
				break;
			case 148:
				Log.i(LOGTAG,"JINGJICHANG_PKSAIENDEXAM");
				ia =((QueryDateInterface)getActivityByName("PKSuiJiActivity"));
				if(ia!=null){
					ia.refresh(148, msg.obj);
				}
				break;
			case 149:
				Log.i(LOGTAG,"YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("PKSuiJiActivity"));
				if(ia!=null){
					ia.refresh(149, msg.obj);
				}
				break;
			case 150:
				Log.i(LOGTAG,"PK_SUIJI_OVERPKUSER");
				ia =((QueryDateInterface)getActivityByName("PKSuiJiActivity"));
				if(ia!=null){
					ia.refresh(150, msg.obj);
				}
				break;
			case 151:
				Log.i(LOGTAG,"PK_ADMINFINISH");
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(151, msg.obj);
				}
				break;
			case 220:
				Log.i(LOGTAG,"LIANGONGFANG_ENGLISH_ENDEXAM");
				ia =((QueryDateInterface)getActivityByName("ChallengeENActivity"));
				if(ia!=null){
					ia.refresh(220, msg.obj);
				}
				break;
			case 221:
				Log.i(LOGTAG,"LIANGONGFANG_ENGLISH_INSERT_RECORDS");
				ia =((QueryDateInterface)getActivityByName("ChallengeENActivity"));
				if(ia!=null){
					ia.refresh(221, msg.obj);
				}
				break;
			case 222:
				Log.i(LOGTAG,"LIANGONGFANG_LK_ENDEXAM");
				ia =((QueryDateInterface)getActivityByName("ChallengeLKActivity"));
				if(ia!=null){
					ia.refresh(222, msg.obj);
				}
				break;
			case 223:
				Log.i(LOGTAG,"LIANGONGFANG_LK_INSERT_RECORDS");
				ia =((QueryDateInterface)getActivityByName("ChallengeLKActivity"));
				if(ia!=null){
					ia.refresh(223, msg.obj);
				}
				break;
			case 224:
				Log.i(LOGTAG,"Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
				ia =((QueryDateInterface)getActivityByName("ChallengeLKActivity"));
				if(ia!=null){
					ia.refresh(224, msg.obj);
				}
				break;
			case 225:
				ia =((QueryDateInterface)getActivityByName("LianGongFangVideoActivity2"));
				if(ia!=null){
					ia.refresh(225, msg.obj);
				}
				break;
			// arg1 为子类型加 1000
			case 250:
				// Example: a task with xname "24" gets arg1 1024 in doTask, so x is 24 here and
				// HuiYiGuanActivity is refreshed. A subtype that doTask does not list leaves arg1
				// at 0, so x becomes -1000 and the default branch drops the reply. The refresh
				// call passes 250 rather than the subtype. Activities reached by several subtypes
				// (SettingActivity2 by 2, 18 and 22, ZhuangYuanLouActivity by 4, 27 and 40) can
				// tell them apart only from the result.
				int x = msg.arg1-1000;
				switch(x){
				case 1:
					ia =((QueryDateInterface)getActivityByName("MainActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 2:
					ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 4:
					ia =((QueryDateInterface)getActivityByName("ZhuangYuanLouActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 5:
					ia =((QueryDateInterface)getActivityByName("LianGongFangActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 7:
					ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 9:
					ia =((QueryDateInterface)getActivityByName("LianGongFangReportActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 10:
					ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 12:
					ia =((QueryDateInterface)getActivityByName("FengShenBangActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 13:
					ia =((QueryDateInterface)getActivityByName("LianGongFangReportActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 18:
					ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 20:
					ia =((QueryDateInterface)getActivityByName("GuoZiJianSecondActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 22:
					ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 24:
					ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 25:
					ia =((QueryDateInterface)getActivityByName("LianGongFangActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 26:
					ia =((QueryDateInterface)getActivityByName("GuoZiJianActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 27:
					ia =((QueryDateInterface)getActivityByName("ZhuangYuanLouActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 34:
					ia =((QueryDateInterface)getActivityByName("YanWuChangReportActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 40:
					ia =((QueryDateInterface)getActivityByName("ZhuangYuanLouActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 50:
					ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				case 51:
					ia =((QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity"));
					if(ia!=null){
						ia.refresh(250, msg.obj);
					}
					break;
				default:
					break;
				}
				break;
			case 251:
				ia =((QueryDateInterface)getActivityByName("UserInfoActivity"));
				if(ia!=null){
					ia.refresh(251, msg.obj);
				}
				break;
			case 252:
				ia =((QueryDateInterface)getActivityByName("ZhenduanReportActivity"));
				if(ia!=null){
					ia.refresh(252, msg.obj);
				}
				break;
			case 253:
				ia =((QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity"));
				if(ia!=null){
					ia.refresh(253, msg.obj);
				}
				break;
			case 254:
				ia =((QueryDateInterface)getActivityByName("HuiYiGuanActivity"));
				if(ia!=null){
					ia.refresh(254, msg.obj);
				}
				break;
			case 255:
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity2"));
				if(ia!=null){
					ia.refresh(255, msg.obj);
				}
				break;
			case 256:
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity2"));
				if(ia!=null){
					ia.refresh(257, msg.obj);
				}
				break;
			case 257:
				ia =((QueryDateInterface)getActivityByName("ZhishidianENActivity2"));
				if(ia!=null){
					ia.refresh(257, msg.obj);
				}
				break;
			case 258:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_STARTEXAMEN");
				ia =((QueryDateInterface)getActivityByName("ChallengeENActivity2"));
				if(ia!=null){
					ia.refresh(258, msg.obj);
				}
				break;
			case 259:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT3");
				ia =((QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity2"));
				if(ia!=null){
					ia.refresh(259, msg.obj);
				}
				break;
			case 260:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT3");
				ia =((QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity2"));
				if(ia!=null){
					ia.refresh(260, msg.obj);
				}
				break;
			case 263:
				ia =((QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity"));
				if(ia!=null){
					ia.refresh(263, msg.obj);
				}
				break;
			case 264:
				ia =((QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity"));
				if(ia!=null){
					ia.refresh(264, msg.obj);
				}
				break;
			case 265:
				ia =((QueryDateInterface)getActivityByName("NewENZhiLiaoActivity"));
				if(ia!=null){
					ia.refresh(265, msg.obj);
				}
				break;
			case 266:
				ia =((QueryDateInterface)getActivityByName("CheckAnswerActivity"));
				if(ia!=null){
					ia.refresh(266, msg.obj);
				}
				break;
			case 268:
				ia =((QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity"));
				if(ia!=null){
					ia.refresh(268, msg.obj);
				}
				break;
			case 269:
				Log.i(LOGTAG,"Mainservice handler中"+"YIGUAN_GETREPORT3");
				ia =((QueryDateInterface)getActivityByName("XueBaZhuanActivity"));
				if(ia!=null){
					ia.refresh(269, msg.obj);
				}
				break;
			case 271:
				ia =((QueryDateInterface)getActivityByName("DangAnGuanActivity"));
				if(ia!=null){
					ia.refresh(271, msg.obj);
				}
				break;
			case 272:
				ia =((QueryDateInterface)getActivityByName("CuotiWholeListActivity"));
				if(ia!=null){
					ia.refresh(272, msg.obj);
				}
				break;
			case 273:
				ia =((QueryDateInterface)getActivityByName("CuotiWholeListActivity"));
				if(ia!=null){
					ia.refresh(273, msg.obj);
				}
				break;
			case 274:
				ia =((QueryDateInterface)getActivityByName("CuotiSearchActivity"));
				if(ia!=null){
					ia.refresh(274, msg.obj);
				}
				break;
			case 275:
				ia =((QueryDateInterface)getActivityByName("CuotiSearchActivity"));
				if(ia!=null){
					ia.refresh(275, msg.obj);
				}
				break;
			case 276:
				Log.i(LOGTAG,"GET_VERIFICATION_CODE");
				ia =((QueryDateInterface)getActivityByName("AuthCodeActivity"));
				if(ia!=null){
					ia.refresh(276, msg.obj);
				}
				break;
			case 280:
				Log.i(LOGTAG,"GET_VERIFICATION_CODE_FIND");
				// The name has no Activity suffix, but matching is by substring, so a registered
				// class whose name contains ".FindPassword" is chosen. IDs 279 to 282 all go
				// there.
				ia =((QueryDateInterface)getActivityByName("FindPassword"));
				if(ia!=null){
					ia.refresh(280, msg.obj);
				}
				break;
			case 277:
				Log.i(LOGTAG,"CHECK_VERIFICATION_CODE");
				ia =((QueryDateInterface)getActivityByName("AuthCodeActivity"));
				if(ia!=null){
					ia.refresh(277, msg.obj);
				}
				break;
			case 278:
				ia =((QueryDateInterface)getActivityByName("MainActivity"));
				if(ia!=null){
					ia.refresh(278, msg.obj);
				}
				break;
			case 279:
				Log.i(LOGTAG,"CHECK_PHONE");
				ia =((QueryDateInterface)getActivityByName("FindPassword"));
				if(ia!=null){
					ia.refresh(279, msg.obj);
				}
				break;
			case 311:
				Log.i(LOGTAG,"CHECK_PHONE_SETTING");
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(311, msg.obj);
				}
				break;
			case 281:
				Log.i(LOGTAG,"CHECK_VERIFICATION_CODE_FIND");
				ia =((QueryDateInterface)getActivityByName("FindPassword"));
				if(ia!=null){
					ia.refresh(281, msg.obj);
				}
				break;
			case 282:
				Log.i(LOGTAG,"CHANGEPASSWORD");
				ia =((QueryDateInterface)getActivityByName("FindPassword"));
				if(ia!=null){
					ia.refresh(282, msg.obj);
				}
				break;
			case 283:
				Log.i(LOGTAG,"CHECK_BINDING Main ia");
				ia =((QueryDateInterface)getActivityByName("AuthCodeActivity"));
				if(ia!=null){
					ia.refresh(283, msg.obj);
				}
				break;
			case 284:
				Log.i(LOGTAG,"CHECK_UNAME Main ia");
				ia =((QueryDateInterface)getActivityByName("CompleteUserInfoActivity"));
				if(ia!=null){
					ia.refresh(284, msg.obj);
				}
				break;
			case 285:
				// SettingActivity2 is the target of IDs 7, 8, 40, 43, 44, 70, 80, 285 and 308 to
				// 311, plus subtypes 2, 18 and 22 of ID 250.
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(285, msg.obj);
				}
				break;
			case 301:
				Log.i(LOGTAG,"PK_GETROOMQ");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(301, msg.obj);
				}
				break;
			case 302:
				Log.i(LOGTAG,"PK_SET_STATUS_STU");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(302, msg.obj);
				}
				break;
			case 303:
				Log.i(LOGTAG,"PK_CHECK_PK_START");
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(303, msg.obj);
				}
				break;
			case 304:
				Log.i(LOGTAG,"PK_CHECK_JIESUAN");
				ia =((QueryDateInterface)getActivityByName("YanWuChangWaitActivity"));
				if(ia!=null){
					ia.refresh(304, msg.obj);
				}
				break;
			case 306:
				ia =((QueryDateInterface)getActivityByName("RoomActivity"));
				if(ia!=null){
					ia.refresh(306, msg.obj);
				}
				break;
			case 308:
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(308, msg.obj);
				}
				break;
			case 309:
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(309, msg.obj);
				}
				break;
			case 310:
				ia =((QueryDateInterface)getActivityByName("SettingActivity2"));
				if(ia!=null){
					ia.refresh(310, msg.obj);
				}
				break;
			// A Message for an ID that is not listed here is consumed with no effect.
			default:
				break;
			}
		}
	};

	// 远程对象，通常在onServiceConnected()方法中被返回
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// Returning null means a bindService call receives no binder from this service. Work is
		// requested only through the static newTask and answered through refresh.
		return null;
	}

	// 本地服务与远程服务连接断开事件
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		thread.stop();
		// Returning false tells the system not to call onRebind when clients bind again; onBind is
		// called instead.
		return false;
	}

	// 本地服务与远程服务又连接上
	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
		thread.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(LOGTAG, "onCreate()...");
		// isrun must be true before the thread starts, or run would read false and return at once.
		this.isrun = true;
		// Each onCreate builds a new worker. The queue is static, so a recreated service continues
		// with whatever tasks remain in allTask.
		thread = new Thread(this);
		thread.start();
		//开启一个前台服务，防止线程被强制杀死
		Notification f = new Notification();
		// The notification id is the low 32 bits of the current time in milliseconds, so it
		// differs from one creation to the next.
		startForeground((int)System.currentTimeMillis(),f);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation decides the restart mode returned to the system. The queue lives
		// in static fields, so it survives a restart of the service only while the process stays
		// alive.
		return super.onStartCommand(intent,Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isrun ends the loop, and interrupt cuts short the 100 ms sleep. The
		// InterruptedException from that sleep is caught inside run before the loop re-checks
		// isrun.
		if (thread != null && thread.isAlive()) {
			isrun = false;
			thread.interrupt();
			thread = null;
		}
		// Removing every queued message keeps results that were already posted from being
		// delivered to activities after the service is gone.
		hand.removeCallbacksAndMessages(null);
	}

	@Override
	public void run() {
		// Each pass handles at most one task, so a slow DataService call delays every task queued
		// behind it.
		while (isrun) {
			try {
				Task task = null;
				// The head is only read here, not removed. It stays at index 0 until doTask
				// finishes, so tasks added meanwhile by newTask queue up behind it and the worker
				// does not pick a second task during the call.
				synchronized (allTask) {
					if (allTask.size() > 0) {
						// Logs every queued ID on each pass while the queue is non-empty. It does
						// this while holding the lock, so newTask callers wait until this loop
						// ends.
						for (int i = 0; i < allTask.size(); i++) {
							Log.i("allTask", "allTask 第 " + i + "个= "
									+ allTask.get(i).getTaskID() + ";此时的长度 = "
									+ allTask.size());
						}
						task = allTask.get(0);
					}
				}
				// doTask runs outside the lock, so newTask can append tasks while the network call
				// is in progress.
				if (task != null) {
					doTask(task);
				}
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					// An interrupt during the sleep lands here. The loop then re-checks isrun,
					// which onDestroy has already cleared.
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				// This outer catch keeps any exception from ending the worker thread; the loop
				// simply tries again on the next pass.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Appends a task at the tail under the list lock and may be called from any thread. The caller
	 * does not wait for the task to run; the answer comes later through the matching refresh.
	 * Duplicate tasks are kept, and each one runs separately.
	 */
	public static void newTask(Task task) { 
		synchronized (allTask) {
			if (is_del) {
				Log.i("allTask"," clear>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
				allTask.clear();			
				is_del=false;
			}
			allTask.add(task);
		}
	}

	public void doTask(Task task) {
		// obtainMessage takes a recycled Message bound to hand with what, arg1 and obj cleared.
		// Fields not set here therefore reach handleMessage as 0 or null.
		Message mess = hand.obtainMessage();
		mess.what = task.getTaskID();
		try {
			// Each branch makes a single DataService call and stores its return value as the
			// payload. Several IDs share a call but are told apart by the handler. For example,
			// 27, 28, 47, 48, 49, 61, 63, 68, 81 and 250 all use xingwei_zhishidian_zhiliao yet
			// reach different activities.
			switch (task.getTaskID()) {
			//注册
			case 2:
				Log.i(LOGTAG,"register");
				// Example: task ID 2 stores the register result. The handler's case 2 then looks
				// up JiaoCaiActivity and calls refresh(2, result).
				mess.obj = DataService.register(task);
				break;
			case 3:
				Log.i(LOGTAG,"login");
				mess.obj = DataService.login(task);
				break;
			case 5:
				mess.obj = DataService.comm_getbooks(task);
				break;
			case 6:
				mess.obj = DataService.gerenxinxi_getgerenxinxi(task);
				break;
			case 7:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_getstudentinfobyid(task);
				break;
			case 8:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_modifypasswordinfo(task);
				break;
			case 9:
				mess.obj = DataService.yiguan_getchapters1(task);
				break;
			case 10: 
				mess.obj = DataService.yiguan_startexam1(task);
				break;
			case 11:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case 12:
				mess.obj = DataService.yiguan_setstuchapters(task);
				break;
			case 13:
				mess.obj = DataService.yiguan_getreport1(task);
				break;
			case 14:
				mess.obj = DataService.dangan_zhenduanlist(task);
				break;
			case 15:
				mess.obj = DataService.yiguan_getchapters2(task);
				break;
			case 16: 
				mess.obj = DataService.yiguan_startexam2(task);
				break;
			case 17: 
				mess.obj = DataService.yiguan_startexamen(task);
				break;
			case 18:
				mess.obj = DataService.dangan_infolist_new(task);
				break;
			case 19:
				mess.obj = DataService.yiguan_treatment_zhiliao(task);
				break;
			case 20:
				mess.obj = DataService.tiaozhan_getkidvideos(task);
				break;
			case 21:
				// ID 21 reuses the same call as ID 11, but the handler sends its reply to
				// ZhishidianENActivity instead of ZhishidianActivity.
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case 22:
				mess.obj = DataService.yiguan_getreport2(task);
				break;
			case 23:
				mess.obj = DataService.yiguan_getreport3(task);
				break;
			case 24:
				mess.obj = DataService.yiguan_ygcheck(task);
				break;
			case 25:
				mess.obj = DataService.yiguan_setlasttrue2(task);
				break;
			case 26:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.jiaocai(task);
				break;
			case 27:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 28:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 29:
				mess.obj = DataService.yiguan_setjiangli(task);
				break;
			case 30:
				mess.obj = DataService.yiguan_setjiangli(task);
				break;
			case 31:
				mess.obj = DataService.jiazhangduan_getstudent(task);
				break;
			case 32:
				mess.obj = DataService.messages_messagesendtopar(task);
				break;
			case 33:
				mess.obj = DataService.yiguan_treatment_qianghua(task);
				break;
			case 34:
				mess.obj = DataService.yiguan_setlasttrue3(task);
				break;
			case 35:
				mess.obj = DataService.comm_getq(task);
				break;
			case 36:
				mess.obj = DataService.getmessagedata(task);
				break;
			case 37:
				mess.obj = DataService.changemessagestatus(task);
				break;
			case 38:
				mess.obj = DataService.messages_delmsg(task);
				break;
			case 39:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.user_savebanben(task);
				break;
			case 40:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_savestudentpersoninfo(task);
				break;
			case 42:
				mess.obj = DataService.comm_getuserinfo(task); 
				break;
			case 43:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.jiaocai(task);
				break;
			case 44:
				Log.i(LOGTAG,"MainService 中的doTask");
				mess.obj = DataService.user_savebanben(task);
				break;
			case 45:
				mess.obj = DataService.changemessagestatus(task);
				break;
			case 46:
				mess.obj = DataService.messages_updatenews(task);
				break;
			case 47:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 48:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 49:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 50:
				Log.i(LOGTAG,"USERS_CHECKMAC");
				mess.obj = DataService.users_checkmac(task);
				break;
			case 51:
				mess.obj = DataService.user_userpower(task);
				break;
			case 52:
				mess.obj = DataService.user_userpower(task);
				break;
			case 54:
				mess.obj = DataService.comm_getmingshibooks(task);
				break;
			case 56:
				mess.obj = DataService.yiguan_startexamrewu1(task);
				break;
			case 57:
				mess.obj = DataService.yiguan_startexamrewuen(task);
				break;
			case 58:
				mess.obj = DataService.yiguan_endexamrenwuen_new(task);
				break;
			case 59:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case 60:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case 61:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 62:
				mess.obj = DataService.yiguan_getreport2(task);
				break;
			case 63:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 64:
				Log.i(LOGTAG, "XITONG_UPDATEAPP");
				mess.obj = DataService.xitong_updateapp(task);
				break;
			case 67:
				mess.obj = DataService.yiguan_getreport1(task);
				break;
			case 68:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 70:
				Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
				mess.obj = DataService.xitong_userlogout_app(task);
				break;
			case 71:
				mess.obj = DataService.baidupush(task);
				break;
			case 72:
				mess.obj = DataService.yiguan_getchapters1(task);
				break;
			case 73:
				mess.obj = DataService.yiguan_startexam1(task);
				break;
			case 76:
				mess.obj = DataService.guozijian_yiguan_getchapters2(task);
				break;
			case 77:
				mess.obj = DataService.yiguan_startexamen(task);
				break;
			case 78:
				mess.obj = DataService.yiguan_startexam2(task);
				break;
			case 80:
				mess.obj = DataService.xitong_updateapp(task);
				break;
			case 81:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				break;
			case 82:
				mess.obj = DataService.dangan_zhiliaolist(task);
				break;
			case 83:
				mess.obj = DataService.xitong_pushon(task);
				break;
			case 85:
				mess.obj = DataService.pk_getchapters(task);
				break;
			case 86:
				mess.obj = DataService.liangongfang_getchapters(task);
				break;
			case 88:
				mess.obj = DataService.zhuangyuanlou_schoollist(task);
				break;
			case 94:
				mess.obj = DataService.liangongfang_startexam1(task);
				break;
			case 95:
				mess.obj = DataService.liangongfang_startexamen(task);
				break;
			case 98:
				mess.obj = DataService.liangongfang_endechallenge(task);
				break;
			case 111:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case 112:
				mess.obj = DataService.liangongfang_english_send_exercise_result_list(task);
				break;
			case 113:
				mess.obj = DataService.pk_suiji(task);
				break;
			case 114:
				mess.obj = DataService.pk_createroom(task);
				break;
			case 115:
				mess.obj = DataService.pk_joinroom(task);
				break;
			case 116:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 117:
				mess.obj = DataService.pk_roomliststu(task);
				break;
			case 118:
				mess.obj = DataService.stumsg_sendmsg(task);
				break;
			case 119:
				mess.obj = DataService.stumsg_receivemsg(task);
				break;
			case 120:
				mess.obj = DataService.pk_killroomstu(task);
				break;
			case 123:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 124:
				mess.obj = DataService.sendexerciseresultlist(task);
				break;
			case 125:
				mess.obj = DataService.pk_endroompk(task);
				break;
			case 126:
				mess.obj = DataService.pk_resultroompk(task);
				break;
			case 127:
				mess.obj = DataService.pk_p2records(task);
				break;
			case 129:
				mess.obj = DataService.pk_startroom(task);
				break;
			case 130:
				mess.obj = DataService.pk_getroomstatus(task);
				break;
			case 131:
				mess.obj = DataService.jingjichang_skillclick(task);
				break;
			case 132:
				mess.obj = DataService.liangongfang_getchapters(task);
				break;
			case 133:
				mess.obj = DataService.stumsg_sendmsg(task);
				break;
			case 134:
				mess.obj = DataService.stumsg_receivemsg(task);
				break;
			case 135:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 137:
				mess.obj = DataService.pk_resultroompk(task);
				break;
			case 138:
				mess.obj = DataService.pk_endroompk(task);
				break;
			case 140:
				mess.obj = DataService.pk_overpkuser(task);
				break;
			case 141:
				mess.obj = DataService.pk_exitroom(task);
				break;
			case 142:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
			case 143:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 144:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 145:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case 146:
				mess.obj = DataService.pk_exitroom(task);
				break;
			case 147:
				mess.obj = DataService.pk_joinroom(task);
				break;
			case 148:
				mess.obj = DataService.jingjichang_pksaiendexam(task);
				break;
			case 149:
				mess.obj = DataService.yiguan_sendENexerciseresultlist(task);
				break;
			case 150:
				mess.obj = DataService.pk_overpkuser(task);
				break;
			case 151:
				mess.obj = DataService.pk_adminfinish(task);
				break;
			case 220:
				mess.obj = DataService.liangongfang_english_endExam(task);
				break;	
			case 221:
				mess.obj = DataService.liangongfang_english_insert_records(task);
				break;	
			case 222:
				mess.obj = DataService.liangongfang_lk_endExam(task);
				break;	
			case 223:
				mess.obj = DataService.liangongfang_lk_insert_records(task);
				break;	
			case 224:
				mess.obj = DataService.liangongfang_lk_send_exercise_result_list(task);
				break;
			case 225:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
			// 子类型由参数 xname 给出，arg1 为子类型加 1000
			case 250:
				// The task's parameters must hold a numeric String under "xname". A missing or
				// non-numeric value makes parseInt throw NumberFormatException. The outer catch
				// then removes the task without posting any message.
				String xname = (String)task.getTaskParam().get("xname");
				int x = Integer.parseInt(xname);
				switch(x){
				case 1:
					// Every listed subtype stores x + 1000, so x 5 gives 1005. Unlisted subtypes
					// leave arg1 at 0, while the data call below still runs.
					mess.arg1=x+1000;
					break;
				case 2:
					mess.arg1=x+1000;
					break;
				case 4:
					mess.arg1=x+1000;
					break;
				case 5:
					mess.arg1=x+1000;
					break;
				case 7:
					mess.arg1=x+1000;
					break;
				case 9:
					mess.arg1=x+1000;
					break;
				case 10:
					mess.arg1=x+1000;
					break;
				case 12:
					mess.arg1=x+1000;
					break;
				case 13:
					mess.arg1=x+1000;
					break;
				case 18:
					mess.arg1=x+1000;
					break;
				case 20:
					mess.arg1=x+1000;
					break;
				case 22:
					mess.arg1=x+1000;
					break;
				case 24:
					mess.arg1=x+1000;
					break;
				case 25:
					mess.arg1=x+1000;
					break;
				case 26:
					mess.arg1=x+1000;
					break;
				case 27:
					mess.arg1=x+1000;
					break;
				case 34:
					mess.arg1=x+1000;
					break;
				case 40:
					mess.arg1=x+1000;
					break;
				case 50:
					mess.arg1=x+1000;
					break;
				case 51:
					mess.arg1=x+1000;
					break;
				default:
					break;
				}
				// The DataService call is the same for every subtype; the subtype only decides
				// which activity the handler refreshes.
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				Log.i("======", "返回的：" + mess.obj);
				break;
			case 251:
				mess.obj = DataService.getUserRealInfo(task);
				break;
			case 252:
				mess.obj = DataService.getZhenDuanEffectInfo(task);
				break;
			case 253:
				mess.obj = DataService.getZhenDuanEffectInfo(task);
				break;
			case 254:
				mess.obj = DataService.getShiFouKeYong(task);
				break;
			case 255:
				mess.obj = DataService.getYuYanZhiShiZhenDuan(task);
				break;
			case 256:
				mess.obj = DataService.yiguan_sendENexerciseresultlist(task);
				break;
			case 257:
				mess.obj = DataService.getYiGuan_SendExerciseResultList(task);
				break;
			case 258:
				mess.obj = DataService.yiguan_yuyanyingyong(task);
				break;
			case 259:
				mess.obj = DataService.yiguan_yingyongreport(task);
				break;
			case 260:
				mess.obj = DataService.yiguan_tifenmiji(task);
				break;
			case 263:
				mess.obj = DataService.getYiGuan_StartZhiLiao(task);
				break;
			case 264:
				mess.obj = DataService.getYiGuan_ZhiNengTiJiao(task);
				break;
			case 265:
				mess.obj = DataService.yiguan_xuebazhuanshu(task);
				break;
			case 266:
				mess.obj = DataService.comm_getq(task);
				break;
			case 268:
				mess.obj = DataService.yiguan_tuiti(task);
				break;
			case 269:
				mess.obj = DataService.checkGetJiangLi(task);
				break;
			case 276:
				Log.i(LOGTAG,"GET_VERIFICATION_CODE");
				mess.obj = DataService.getAuthCode(task);
				break;
			case 277:
				Log.i(LOGTAG,"CHECK_VERIFICATION_CODE");
				mess.obj = DataService.checkAuthCode(task);
				break;
			case 278:
				// ID 278 repeats the login call of ID 3, but its reply goes to MainActivity
				// instead of LoginActivity.
				mess.obj = DataService.login(task);
				break;
			case 279:
				Log.i(LOGTAG,"CHECK_PHONE");
				// checkBinding serves IDs 279, 283 and 311, whose replies go to FindPassword,
				// AuthCodeActivity and SettingActivity2 respectively.
				mess.obj = DataService.checkBinding(task);
				break;
			case 280:
				Log.i(LOGTAG,"GET_VERIFICATION_CODE_FIND");
				// getAuthCode serves IDs 276, 280 and 308, and checkAuthCode serves 277, 281 and
				// 310. In both groups the replies go to AuthCodeActivity, FindPassword and
				// SettingActivity2 in that order.
				mess.obj = DataService.getAuthCode(task);
				break;
			case 281:
				Log.i(LOGTAG,"CHECK_VERIFICATION_CODE_FIND");
				mess.obj = DataService.checkAuthCode(task);
				break;
			case 282:
				Log.i(LOGTAG,"CHANGEPASSWORD");
				mess.obj = DataService.changepassword(task);
				break;
			case 283:
				Log.i(LOGTAG,"CHECK_BINDING Mian case");
				mess.obj = DataService.checkBinding(task);
				break;
			case 284:
				Log.i(LOGTAG,"CHECK_UNAME Mian case");
				mess.obj = DataService.checkUserName(task);
				break;
			case 285:
				mess.obj = DataService.settingupdatepsd(task);
				break;
			case 301:
				mess.obj = DataService.pk_getroomq(task);
				break;
			case 302:
				mess.obj = DataService.pk_setStatusStu(task);
				break;
			case 303:
				mess.obj = DataService.pk_checkPkStart(task);
				break;
			case 304:
				mess.obj = DataService.pk_check_jiesuan(task);
				break;	
			case 305:
				mess.obj = DataService.pk_setStatusStu(task);
				break;	
			case 306:
				mess.obj = DataService.pk_setStatusStu(task);
				break;
			case 308:
				mess.obj = DataService.getAuthCode(task);
				break;
			case 309:
				mess.obj = DataService.bindNewPhone(task);
				break;
			case 310:
				mess.obj = DataService.checkAuthCode(task);
				break;
			case 311:
				Log.i(LOGTAG,"CHECK_PHONE_SETTING");
				mess.obj = DataService.checkBinding(task);
				break;
			// An ID with no branch here still reaches sendMessage with obj null. The handler then
			// calls refresh with null whenever it has a case for that ID.
			default:
				break;
			}
			// The task is posted before it is removed, which keeps it at the head for the whole
			// call. ArrayList.remove(Object) drops the first element equal to task, or nothing if
			// is_del has already cleared the list.
			hand.sendMessage(mess);
			synchronized (allTask) {
				allTask.remove(task);
			}
		} catch (Exception ex) {
			// On failure no message is posted, so the waiting activity gets no refresh at all. The
			// task is still removed so the worker moves on rather than retrying the same head
			// every 100 ms.
			ex.printStackTrace();
			synchronized (allTask) {
				allTask.remove(task);
			}
		}
	}

	/**
	 * Scans allActivity in insertion order and returns the first activity whose fully qualified
	 * class name contains a dot followed by name, or null if none matches. It reads the list
	 * without the class lock that addActivity and removeActivity take.
	 */
	public static Activity getActivityByName(String name) {
		for (Activity activity : allActivity) {
			// Substring matching means a lookup for "SettingActivity" also matches a class named
			// SettingActivity2. When both are registered, the one earlier in the list is returned.
			if (activity.getClass().getName().indexOf("." + name) >= 0) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Through this method the list holds at most one entry per class: an older instance of the
	 * same class is removed and the new one appended at the end. Example: with [A, B] registered,
	 * adding a new A instance leaves [B, A'], so later lookups see the newest instance.
	 */
	public static synchronized void addActivity(Activity activity) { 
		String name = activity.getClass().getName();
		int num = 0;
		boolean f = false;
		// The loop only locates the index; removal happens after the loop, because changing the
		// list during for-each iteration would throw ConcurrentModificationException.
		for (Activity ac : allActivity) {
			if (ac.getClass().getName().equals(name)) {
				f = true;
				break;
			}
			num++;
		}
		if (f) {
			// remove(int) is used with the index found above, because the entry to drop is usually
			// a different instance from the argument.
			allActivity.remove(num);
		} 
		// Appending means the newest registration is scanned last by getActivityByName, after any
		// other classes registered earlier.
		allActivity.add(activity);
	}
	
	/**
	 * Removes the entry whose class matches, even if it is a different instance of that class; an
	 * activity whose class was never added leaves the list unchanged. Example: with [B, A']
	 * registered, removing an older A instance still removes A'.
	 */
	public static synchronized void removeActivity(Activity activity){
		String name = activity.getClass().getName();
		int num = 0;
		boolean f = false;
		for (Activity ac : allActivity) {
			if (ac.getClass().getName().equals(name)) {
				f = true;
				break;
			}
			num++;
		}
		if (f) {
			allActivity.remove(num);
		}
	}

	@SuppressWarnings("unused")
	private boolean isTopActivity(Activity ia) {

		boolean isTop = false;
		// Asks the ActivityManager for the top activity of the most recently started task and logs
		// its class name.
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Log.d("ddd", "isTopActivity = " + cn.getClassName());

		if (cn.getClassName().contains("")) {
			isTop = true;
		}
		Log.d("ddd", "isTop = " + isTop);

		return isTop;
	}

}
