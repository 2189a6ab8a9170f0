/*
 * Runs a background worker that takes Task objects one at a time from the head of a shared queue.
 * For each task it calls the DataService request chosen by the task's integer ID and hands the
 * result to the thread that created the service. There the same ID picks a registered screen,
 * which receives the result through QueryDateInterface.refresh. Data moves newTask → allTask → run
 * → doTask → hand → handleMessage → refresh, so network work stays on the worker and refresh stays
 * on the handler's looper. Screens enter and leave the static allActivity registry through
 * addActivity and removeActivity. onCreate starts the worker and onDestroy stops it.
 */
package com.my.student_for_androidphone.content.service;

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

import com.my.student_for_androidphone.content.util.QueryDateInterface;

import java.util.ArrayList;
import java.util.Iterator;

public class MainService extends Service implements Runnable {

	private static final String LOGTAG = "MainService";
	
	/**
	 * Pending tasks, head first. Every access in this class holds this list's own monitor: newTask
	 * appends, run reads index 0 and doTask removes the finished task. The list is static and
	 * public, so it is shared by every caller in the process, and onDestroy does not empty it.
	 */
	public static ArrayList<Task> allTask = new ArrayList<Task>();
	/**
	 * Registry of live screens in registration order, oldest first. If entries enter only through
	 * addActivity, the list holds at most one entry per class, because each add first drops an
	 * older entry of the same class. The handler chooses result receivers from this list, and any
	 * entry a lookup can return must implement QueryDateInterface, or the cast in handleMessage
	 * throws.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * One-shot request to drop queued work. While it is true, the next newTask call empties
	 * allTask before appending and resets it to false. Setting it does nothing by itself: queued
	 * tasks keep running until some new task is enqueued.
	 */
	public static boolean is_del = false;
	/**
	 * run loops while this is true. onDestroy sets it to false, so the loop ends at its next
	 * check, after at most the current task and one sleep.
	 */
	public boolean isrun = false;//标识服务是否已经开启
	/**
	 * Created and started in onCreate. onDestroy interrupts it and nulls it, but only if it is
	 * still alive.
	 */
	private Thread t = null;//运行服务的线程
	int num = 0;
	
	//handler对所有的task结果进行分发
		private Handler hand = new Handler() {
			// Runs on the looper of the thread that built the service, never on the worker.
			// msg.what is the task ID that doTask copied from the Task, and msg.obj is whatever
			// the DataService call returned. Each case finds its screen by simple class name and
			// passes it a code with msg.obj. When that screen is not registered, the result is
			// dropped and nothing is retried.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Adding a new task ID takes two cases: one in doTask to fetch the data and one
				// here to deliver it. An ID that has no case here falls to default, and its
				// message is discarded.
				switch (msg.what) {
				case 2:
					Log.i(LOGTAG, "REGISTER");
					// getAskerByNames is used where one task ID can come from two screens. If both
					// are registered, the one added last receives the reply. Example: if
					// RegisterActivity was added after JiaoCaiActivity, RegisterActivity gets
					// refresh(2, ...).
					QueryDateInterface ia_register = (QueryDateInterface) getAskerByNames("RegisterActivity", "JiaoCaiActivity");
					if (ia_register != null) {
						ia_register.refresh(2, msg.obj);
					}
					break;
				case 3:
					Log.i(LOGTAG, "LOGIN");
					// getActivityByName returns the earliest registered screen whose full class
					// name contains a dot plus this name, or null if none does. The null check
					// then skips delivery, for example after LoginActivity has been removed from
					// the registry.
					QueryDateInterface ia_login = (QueryDateInterface) getActivityByName("LoginActivity");
					if (ia_login != null) {
						ia_login.refresh(3, msg.obj);
					}
					break;
				case 5:
					Log.i(LOGTAG, "Mainservice handler中COMM_GETBOOKS");
					// IDs 5, 9, 15 and 51 all land on HuiYiGuanActivity. The screen can tell these
					// replies apart only by the code passed to refresh, which is why each case
					// passes its own ID.
					QueryDateInterface ia_huiyiguan = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (ia_huiyiguan != null) {
						ia_huiyiguan.refresh(5, msg.obj);
					}
					break;
				case 6:
					Log.i(LOGTAG, "Mainservice GERENXINXI_GETGERENXINXI");
					//refresh为updateUI操作
					QueryDateInterface ia_main = (QueryDateInterface) getActivityByName("MainActivity");
					if (ia_main != null) {
						ia_main.refresh(6, msg.obj);
					}
					break;
				case 7:
					Log.i(LOGTAG, "Mainservice handler中LOGIN");
					// IDs 7, 8, 40, 43, 44, 70 and 80 all go to SettingActivity2, and so do the
					// 250 subtypes 2, 18 and 22.
					QueryDateInterface iaXITONGSHEZHI_GETSTUDENTINFOBYID = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaXITONGSHEZHI_GETSTUDENTINFOBYID != null) {
						iaXITONGSHEZHI_GETSTUDENTINFOBYID.refresh(7, msg.obj);
					}
					break;
				case 8:
					Log.i(LOGTAG, "Mainservice handler中LOGIN");
					QueryDateInterface iaXITONGSHEZHI_MODIFYPASSWORDINFO = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaXITONGSHEZHI_MODIFYPASSWORDINFO != null) {
						iaXITONGSHEZHI_MODIFYPASSWORDINFO.refresh(8, msg.obj);
					}
					break;
				case 9:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS1");
					QueryDateInterface iaYIGUAN_GETCHAPTERS1 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (iaYIGUAN_GETCHAPTERS1 != null) {
						iaYIGUAN_GETCHAPTERS1.refresh(9, msg.obj);
					}
					break;
				case 10:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM1");
					// IDs 10, 12, 13, 16, 22, 47 and 48 all go to ZhishidianActivity, each with a
					// different refresh code.
					QueryDateInterface iaYIGUAN_STARTEXAM1 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaYIGUAN_STARTEXAM1 != null) {
						iaYIGUAN_STARTEXAM1.refresh(10, msg.obj);
					}
					break;
				case 11:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_SENDEXERCISERESULTLIST");
					// ID 11 can come from either exercise screen. doTask answers it with
					// yiguan_sendexerciseresultlist, the same call used for IDs 21, 59, 60 and
					// 111, and each of those IDs is routed here to a different screen.
					QueryDateInterface iaYIGUAN_SENDEXERCISERESULTLIST = (QueryDateInterface) getAskerByNames("ZhishidianActivity", "QianghuaQuestionActivity");
					if (iaYIGUAN_SENDEXERCISERESULTLIST != null) {
						iaYIGUAN_SENDEXERCISERESULTLIST.refresh(11, msg.obj);
					}
					break;
				case 12:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETSTUCHAPTERS");
					QueryDateInterface iaYIGUAN_SetStuChapters = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaYIGUAN_SetStuChapters != null) {
						iaYIGUAN_SetStuChapters.refresh(12, msg.obj);
					}
					break;	
				case 13:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT1");
					QueryDateInterface iaYIGUAN_GETREPORT1 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaYIGUAN_GETREPORT1 != null) {
						iaYIGUAN_GETREPORT1.refresh(13, msg.obj);
					}
					break;
				// IDs 14, 18, 41, 52, 82 and 271 all go to DangAnGuanActivity, as does the 250
				// subtype 10.
				case 14:
					//refresh为updateUI操作
					QueryDateInterface ia_dangan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (ia_dangan != null) {
						ia_dangan.refresh(14, msg.obj);
					}
					break;
				case 15:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS2");
					QueryDateInterface iaYIGUAN_GETCHAPTERS2 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (iaYIGUAN_GETCHAPTERS2 != null) {
						iaYIGUAN_GETCHAPTERS2.refresh(15, msg.obj);
					}
					break;
				case 16:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM2");
					QueryDateInterface iaYIGUAN_STARTEXAM2 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaYIGUAN_STARTEXAM2 != null) {
						iaYIGUAN_STARTEXAM2.refresh(16, msg.obj);
					}
					break;
				case 17:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
					QueryDateInterface iaYIGUAN_STARTEXAMEN = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
					if (iaYIGUAN_STARTEXAMEN != null) {
						iaYIGUAN_STARTEXAMEN.refresh(17, msg.obj);
					}
					break;
				case 18:
					//refresh为updateUI操作
					QueryDateInterface ia_dangan_new = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (ia_dangan_new != null) {
						ia_dangan_new.refresh(18, msg.obj);
					}
					break;
				case 19:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_ZHILIAO");
					// IDs 19 and 25 go to UpGradeContentActivity; IDs 24, 27 and 28 go to
					// UpGradeTotalActivity.
					QueryDateInterface iaYIGUAN_TREATMENT_ZHILIAO = (QueryDateInterface) getActivityByName("UpGradeContentActivity");
					if (iaYIGUAN_TREATMENT_ZHILIAO != null) {
						iaYIGUAN_TREATMENT_ZHILIAO.refresh(19, msg.obj);
					}
					break;
				case 20:
					Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS");
					QueryDateInterface iaTIAOZHAN_GETKIDVIDEOS = (QueryDateInterface) getActivityByName("VideoActivity");
					if (iaTIAOZHAN_GETKIDVIDEOS != null) {
						iaTIAOZHAN_GETKIDVIDEOS.refresh(20, msg.obj);
					}
					break;
				case 21:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_ENGLISH_SENDEXERCISERESULTLIST");
					// getAskerByNames matches with endsWith, so these two names stay apart. A
					// class ending in ZhishidianENActivity2 does not match ZhishidianENActivity,
					// so only screens with exactly these simple names compete for the reply.
					QueryDateInterface iaYIGUAN_ENGLISH_SENDEXERCISERESULTLIST = (QueryDateInterface) getAskerByNames("ZhishidianENActivity", "ZhishidianENActivity2");
					if (iaYIGUAN_ENGLISH_SENDEXERCISERESULTLIST != null) {
						iaYIGUAN_ENGLISH_SENDEXERCISERESULTLIST.refresh(21, msg.obj);
					}
					break;	
				case 22:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT2");
					QueryDateInterface iaYIGUAN_GETREPORT2 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaYIGUAN_GETREPORT2 != null) {
						iaYIGUAN_GETREPORT2.refresh(22, msg.obj);
					}
					break;
				case 23:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					QueryDateInterface iaYIGUAN_GETREPORT3 = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
					if (iaYIGUAN_GETREPORT3 != null) {
						iaYIGUAN_GETREPORT3.refresh(23, msg.obj);
					}
					break;
				case 24:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_YGCHECK");
					QueryDateInterface iaYIGUAN_YGCHECK = (QueryDateInterface) getActivityByName("UpGradeTotalActivity");
					if (iaYIGUAN_YGCHECK != null) {
						iaYIGUAN_YGCHECK.refresh(24, msg.obj);
					}
					break;
				case 25:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE2");
					QueryDateInterface iaYIGUAN_SETLASTTRUE2 = (QueryDateInterface) getActivityByName("UpGradeContentActivity");
					if (iaYIGUAN_SETLASTTRUE2 != null) {
						iaYIGUAN_SETLASTTRUE2.refresh(25, msg.obj);
					}
					break;
				case 26:
					Log.i(LOGTAG, "Mainservice handler中JIAOCAI");
					QueryDateInterface iaJIAOCAI = (QueryDateInterface) getActivityByName("JiaoCaiActivity");
					if (iaJIAOCAI != null) {
						iaJIAOCAI.refresh(26, msg.obj);
					}
					break;
				case 27:
					Log.i(LOGTAG, "Mainservice handler中XINGWEI_ZHISHIDIAN_ZHILIAO");
					// IDs 27 and 28 both reach UpGradeTotalActivity with the result of the same
					// call, xingwei_zhishidian_zhiliao; only the refresh code differs. That call
					// also serves IDs 47, 48, 49, 61, 63, 68, 81 and 250, each routed by its ID
					// alone.
					QueryDateInterface iaXINGWEI_ZHISHIDIAN_ZHILIAO = (QueryDateInterface) getActivityByName("UpGradeTotalActivity");
					if (iaXINGWEI_ZHISHIDIAN_ZHILIAO != null) {
						iaXINGWEI_ZHISHIDIAN_ZHILIAO.refresh(27, msg.obj);
					}
					break;
				case 28:
					Log.i(LOGTAG, "Mainservice handler中XINGWEI_KAODIAN_ZHILIAO");
					QueryDateInterface iaXINGWEI_KAODIAN_ZHILIAO = (QueryDateInterface) getActivityByName("UpGradeTotalActivity");
					if (iaXINGWEI_KAODIAN_ZHILIAO != null) {
						iaXINGWEI_KAODIAN_ZHILIAO.refresh(28, msg.obj);
					}
					break; 
				case 29:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_PRIZE_SETJIANGLI");
					// IDs 29, 30, 31, 32 and 81 all go to SuperPrizeActivity. In doTask, 29 and 30
					// share yiguan_setjiangli.
					QueryDateInterface iaYIGUAN_PRIZE_SETJIANGLI = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
					if (iaYIGUAN_PRIZE_SETJIANGLI != null) {
						iaYIGUAN_PRIZE_SETJIANGLI.refresh(29, msg.obj);
					}
					break;
				case 30:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_PARENT_SETJIANGLI");
					QueryDateInterface iaYIGUAN_PARENT_SETJIANGLI = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
					if (iaYIGUAN_PARENT_SETJIANGLI != null) {
						iaYIGUAN_PARENT_SETJIANGLI.refresh(30, msg.obj);
					}
					break;
				case 31:
					Log.i(LOGTAG, "Mainservice handler中JIAZHANGDUAN_GETSTUDENT");
					QueryDateInterface iaJIAZHANGDUAN_GETSTUDENT = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
					if (iaJIAZHANGDUAN_GETSTUDENT != null) {
						iaJIAZHANGDUAN_GETSTUDENT.refresh(31, msg.obj);
					}
					break;
				case 32:
					Log.i(LOGTAG, "Mainservice handler中MESSAGES_MESSAGESENDTOPAR");
					QueryDateInterface iaMESSAGES_MESSAGESENDTOPAR = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
					if (iaMESSAGES_MESSAGESENDTOPAR != null) {
						iaMESSAGES_MESSAGESENDTOPAR.refresh(32, msg.obj);
					}
					break;
				case 33:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_QIANGHUA");
					QueryDateInterface iaYIGUAN_TREATMENT_QIANGHUA = (QueryDateInterface) getActivityByName("QianghuaQuestionActivity");
					if (iaYIGUAN_TREATMENT_QIANGHUA != null) {
						iaYIGUAN_TREATMENT_QIANGHUA.refresh(33, msg.obj);
					}
					break;
				case 34:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE3");
					QueryDateInterface iaYIGUAN_SETLASTTRUE3 = (QueryDateInterface) getActivityByName("QianghuaQuestionActivity");
					if (iaYIGUAN_SETLASTTRUE3 != null) {
						iaYIGUAN_SETLASTTRUE3.refresh(34, msg.obj);
					}
					break;
				case 35:
					Log.i(LOGTAG, "Mainservice handler中COMM_GETQ");
					QueryDateInterface iaCOMM_GETQ = (QueryDateInterface) getActivityByName("QianghuaAnswerActivity");
					if (iaCOMM_GETQ != null) {
						iaCOMM_GETQ.refresh(35, msg.obj);
					}
					break;
				case 36:
					Log.i(LOGTAG, "Mainservice handler中GETMESSAGEDATA");
					// IDs 36, 37, 38 and 96 go to MessageActivity. ID 45 is fetched with the same
					// changemessagestatus call as 37 but is delivered to MessageContentActivity.
					QueryDateInterface iaGETMESSAGEDATA = (QueryDateInterface) getActivityByName("MessageActivity");
					if (iaGETMESSAGEDATA != null) {
						iaGETMESSAGEDATA.refresh(36, msg.obj);
					}
					break;
				case 37:
					Log.i(LOGTAG, "Mainservice handler中CHANGEMESSAGESTATUS");
					QueryDateInterface iaCHANGEMESSAGESTATUS = (QueryDateInterface) getActivityByName("MessageActivity");
					if (iaCHANGEMESSAGESTATUS != null) {
						iaCHANGEMESSAGESTATUS.refresh(37, msg.obj);
					}
					break;
				case 38:
					Log.i(LOGTAG, "Mainservice handler中MESSAGES_DELMSG");
					QueryDateInterface iaMESSAGES_DELMSG = (QueryDateInterface) getActivityByName("MessageActivity");
					if (iaMESSAGES_DELMSG != null) {
						iaMESSAGES_DELMSG.refresh(38, msg.obj);
					}
					break;
				case 39:
					Log.i(LOGTAG, "Mainservice handler中USER_SAVEBANBEN");
					QueryDateInterface iaUser = (QueryDateInterface) getActivityByName("JiaoCaiActivity");
					if (iaUser != null) {
						iaUser.refresh(39, msg.obj);
					}
					break;
				case 40:
					Log.i(LOGTAG, "Mainservice handler中XITONGSHEZHI_SAVESTUDENTPERSONINFO");
					QueryDateInterface iaXITONGSHEZHI_SAVESTUDENTPERSONINFO = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaXITONGSHEZHI_SAVESTUDENTPERSONINFO != null) {
						iaXITONGSHEZHI_SAVESTUDENTPERSONINFO.refresh(40, msg.obj);
					}
					break;					
				case 41:
					//refresh为updateUI操作
					QueryDateInterface ia_dangan_danganguan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (ia_dangan_danganguan != null) {
						ia_dangan_danganguan.refresh(41, msg.obj);
					}
					break;
				case 42:
					// MainActivity receives IDs 6, 42, 46, 65 and 71 here, and it competes with
					// LoginActivity for IDs 50 and 64.
					QueryDateInterface refreshMainActivity = (QueryDateInterface) getActivityByName("MainActivity");
					if (null != refreshMainActivity) {
						refreshMainActivity.refresh(42, msg.obj);
					}
					break;
				case 43:
					Log.i(LOGTAG, "Mainservice handler中COMM_SAVE_JIAOCAI");
					QueryDateInterface iaCOMM_SAVE_JIAOCAI = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaCOMM_SAVE_JIAOCAI != null) {
						iaCOMM_SAVE_JIAOCAI.refresh(43, msg.obj);
					}
					break;
				case 44:
					Log.i(LOGTAG, "Mainservice handler中SETTING_SAVEBANBEN");
					QueryDateInterface iaSETTING_SAVEBANBEN = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaSETTING_SAVEBANBEN != null) {
						iaSETTING_SAVEBANBEN.refresh(44, msg.obj);
					}
					break;	
				case 45:
					Log.i(LOGTAG, "Mainservice MESSAGES_CHANGEMESSAGESTATUS_ID");
					QueryDateInterface ia_MESSAGES_CHANGEMESSAGESTATUS_ID = (QueryDateInterface) getActivityByName("MessageContentActivity");
					if (ia_MESSAGES_CHANGEMESSAGESTATUS_ID != null) {
						ia_MESSAGES_CHANGEMESSAGESTATUS_ID.refresh(45, msg.obj);
					}
					break;
				case 46:
					Log.i(LOGTAG, "Mainservice MESSAGES_UPDATENEWS");
					QueryDateInterface ia_updatenews = (QueryDateInterface) getActivityByName("MainActivity");
					if (ia_updatenews != null) {
						ia_updatenews.refresh(46, msg.obj);
					}
					break;
				case 47:
					Log.i(LOGTAG, "Mainservice XINGWEI_ZHISHIDIAN");
					QueryDateInterface iaXINGWEI_ZHISHIDIAN = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaXINGWEI_ZHISHIDIAN != null) {
						iaXINGWEI_ZHISHIDIAN.refresh(47, msg.obj);
					}
					break;
				case 48:
					Log.i(LOGTAG, "Mainservice XINGWEI_KAODIAN");
					QueryDateInterface iaXINGWEI_KAODIAN = (QueryDateInterface) getActivityByName("ZhishidianActivity");
					if (iaXINGWEI_KAODIAN != null) {
						iaXINGWEI_KAODIAN.refresh(48, msg.obj);
					}
					break;
				case 49:
					Log.i(LOGTAG, "Mainservice XINGWEI_ENGLISH");
					QueryDateInterface iaXINGWEI_ENGLISH = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
					if (iaXINGWEI_ENGLISH != null) {
						iaXINGWEI_ENGLISH.refresh(49, msg.obj);
					}
					break;
				case 50:
					Log.i(LOGTAG, "USERS_CHECKMAC");
					// IDs 50 and 64 both go to whichever of LoginActivity and MainActivity
					// registered last. doTask fetches them with different calls: users_checkmac
					// for 50 and xitong_updateapp for 64.
					QueryDateInterface ia = (QueryDateInterface) getAskerByNames("LoginActivity", "MainActivity");
					if (ia != null) {
						ia.refresh(50, msg.obj);
					}
					break;
				case 51:
					Log.i(LOGTAG, "Mainservice USER_USERPOWER_HUIYIGUAN");
					QueryDateInterface iaUSER_USERPOWER_HUIYIGUAN = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (iaUSER_USERPOWER_HUIYIGUAN != null) {
						iaUSER_USERPOWER_HUIYIGUAN.refresh(51, msg.obj);
					}
					break;
				case 52:
					Log.i(LOGTAG, "Mainservice USER_USERPOWER_DANGANGUAN");
					QueryDateInterface iaUSER_USERPOWER_DANGANGUAN = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (iaUSER_USERPOWER_DANGANGUAN != null) {
						iaUSER_USERPOWER_DANGANGUAN.refresh(52, msg.obj);
					}
					break;
				case 53:
					QueryDateInterface iaRENWUTA_RENWU_LIST = (QueryDateInterface) getActivityByName("RenWuTaActivity");
					if (iaRENWUTA_RENWU_LIST != null) {
						iaRENWUTA_RENWU_LIST.refresh(53, msg.obj);
					}
					break;
				case 54:
					QueryDateInterface iaCOMM_GETMINGSHIBOOKS = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
					if (iaCOMM_GETMINGSHIBOOKS != null) {
						iaCOMM_GETMINGSHIBOOKS.refresh(54, msg.obj);
					}
					break;
				case 55:
					QueryDateInterface iaMINGSHI_GETCHAPTERS = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
					if (iaMINGSHI_GETCHAPTERS != null) {
						iaMINGSHI_GETCHAPTERS.refresh(55, msg.obj);
					}
					break;
				case 56:
					// RenWuTaZhishidianActivity receives IDs 56, 60, 62, 63 and 67, and
					// RenWuTaZhishidianENActivity receives 57, 58, 59 and 61.
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_STARTEXAM = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (iaRENWUTA_ZHISHIDIAN_STARTEXAM != null) {
						iaRENWUTA_ZHISHIDIAN_STARTEXAM.refresh(56, msg.obj);
					}
					break;
				case 57:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_ENGLISH_STARTEXAM = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
					if (iaRENWUTA_ZHISHIDIAN_ENGLISH_STARTEXAM != null) {
						iaRENWUTA_ZHISHIDIAN_ENGLISH_STARTEXAM.refresh(57, msg.obj);
					}
					break;
				case 58:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_ENGLISH_ENDEXAM = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
					if (iaRENWUTA_ZHISHIDIAN_ENGLISH_ENDEXAM != null) {
						iaRENWUTA_ZHISHIDIAN_ENGLISH_ENDEXAM.refresh(58, msg.obj);
					}
					break;
				case 59:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_ENGLISH_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
					if (iaRENWUTA_ZHISHIDIAN_ENGLISH_SENDEXERCISERESULTLIST != null) {
						iaRENWUTA_ZHISHIDIAN_ENGLISH_SENDEXERCISERESULTLIST.refresh(59, msg.obj);
					}
					break;
				case 60:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (iaRENWUTA_ZHISHIDIAN_SENDEXERCISERESULTLIST != null) {
						iaRENWUTA_ZHISHIDIAN_SENDEXERCISERESULTLIST.refresh(60, msg.obj);
					}
					break;
				case 61:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_ENGLISH_XINGWEI = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
					if (iaRENWUTA_ZHISHIDIAN_ENGLISH_XINGWEI != null) {
						iaRENWUTA_ZHISHIDIAN_ENGLISH_XINGWEI.refresh(61, msg.obj);
					}
					break;
				case 62:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_GETREPORT = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (iaRENWUTA_ZHISHIDIAN_GETREPORT != null) {
						iaRENWUTA_ZHISHIDIAN_GETREPORT.refresh(62, msg.obj);
					}
					break;
				case 63:
					QueryDateInterface iaRENWUTA_ZHISHIDIAN_ZHILIAO = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (iaRENWUTA_ZHISHIDIAN_ZHILIAO != null) {
						iaRENWUTA_ZHISHIDIAN_ZHILIAO.refresh(63, msg.obj);
					}
					break;
				case 64:
					Log.i(LOGTAG, "REGISTER");
					QueryDateInterface ia_register2 = (QueryDateInterface) getAskerByNames("LoginActivity", "MainActivity");
					if (ia_register2 != null) {
						ia_register2.refresh(64, msg.obj);
					}
					break;
				case 65:
					QueryDateInterface iaRENWUTA_MESSAGECOUNT = (QueryDateInterface) getActivityByName("MainActivity");
					if (iaRENWUTA_MESSAGECOUNT != null) {
						iaRENWUTA_MESSAGECOUNT.refresh(65, msg.obj);
					}
					break;
				case 66:
					// GuoZiJianActivity receives IDs 54 and 68, and GuoZiJianSecondActivity
					// receives 55, 66 and 69.
					QueryDateInterface iaMINGSHI_VIDEOLIST = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
					if (iaMINGSHI_VIDEOLIST != null) {
						iaMINGSHI_VIDEOLIST.refresh(66, msg.obj);
					}
					break;
				case 67:
					QueryDateInterface iaMINGSHI_GETQUESTIONS = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (iaMINGSHI_GETQUESTIONS != null) {
						iaMINGSHI_GETQUESTIONS.refresh(67, msg.obj);
					}
					break;
				case 68:
					QueryDateInterface iaGUOZIJIAN_XINGWEI  = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
					if (iaGUOZIJIAN_XINGWEI != null) {
						iaGUOZIJIAN_XINGWEI.refresh(68, msg.obj);
					}
					break;				
				case 69:
					QueryDateInterface iaMINGSHI_GETCHAPTERSEN  = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
					if (iaMINGSHI_GETCHAPTERSEN != null) {
						iaMINGSHI_GETCHAPTERSEN.refresh(69, msg.obj);
					}
					break;
				case 70:
					Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
					QueryDateInterface iaXITONG_USERLOGOUT_APP = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaXITONG_USERLOGOUT_APP != null) {
						iaXITONG_USERLOGOUT_APP.refresh(70, msg.obj);
					}
					break;
				case 71:
					QueryDateInterface iaBAIDUPUSH = (QueryDateInterface) getActivityByName("MainActivity");
					if (iaBAIDUPUSH != null) {
						iaBAIDUPUSH.refresh(71, msg.obj);
					}
					break;					
				case 72:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_YIGUAN_GETCHAPTERS1");
					// IDs 72 and 73 use the same DataService calls as 9 and 10
					// (yiguan_getchapters1 and yiguan_startexam1), and 77 and 78 use the calls of
					// 17 and 16. All four are delivered to GuoZiJianToHuiYiGuanActivity instead,
					// so the ID alone decides the receiver.
					QueryDateInterface ia_guozijiantohuiyiguan = (QueryDateInterface) getActivityByName("GuoZiJianToHuiYiGuanActivity");
					if (ia_guozijiantohuiyiguan != null) {
						ia_guozijiantohuiyiguan.refresh(72, msg.obj);
					}
					break;
				case 73:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_YIGUAN_STARTEXAM1");
					QueryDateInterface ia_guozijian_GUOZIJIAN_YIGUAN_STARTEXAM1 = (QueryDateInterface) getActivityByName("GuoZiJianToHuiYiGuanActivity");
					if (ia_guozijian_GUOZIJIAN_YIGUAN_STARTEXAM1 != null) {
						ia_guozijian_GUOZIJIAN_YIGUAN_STARTEXAM1.refresh(73, msg.obj);
					}
					break;
				case 76:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_YIGUAN_GETCHAPTERS1");
					QueryDateInterface ia_GUOZIJIAN_YIGUAN_GETCHAPTERS2 = (QueryDateInterface) getActivityByName("GuoZiJianToHuiYiGuanActivity");
					if (ia_GUOZIJIAN_YIGUAN_GETCHAPTERS2 != null) {
						ia_GUOZIJIAN_YIGUAN_GETCHAPTERS2.refresh(76, msg.obj);
					}
					break;
				case 77:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_YIGUAN_STARTEXAMEN");
					QueryDateInterface ia_GUOZIJIAN_YIGUAN_STARTEXAMEN = (QueryDateInterface) getActivityByName("GuoZiJianToHuiYiGuanActivity");
					if (ia_GUOZIJIAN_YIGUAN_STARTEXAMEN != null) {
						ia_GUOZIJIAN_YIGUAN_STARTEXAMEN.refresh(77, msg.obj);
					}
					break;
				case 78:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_YIGUAN_STARTEXAM2");
					QueryDateInterface ia_GUOZIJIAN_YIGUAN_STARTEXAM2 = (QueryDateInterface) getActivityByName("GuoZiJianToHuiYiGuanActivity");
					if (ia_GUOZIJIAN_YIGUAN_STARTEXAM2 != null) {
						ia_GUOZIJIAN_YIGUAN_STARTEXAM2.refresh(78, msg.obj);
					}
					break;
				case 80:
					Log.i(LOGTAG, "REGISTER");
					QueryDateInterface iaXITONG_UPDATEAPP = (QueryDateInterface) getActivityByName("SettingActivity2");
					if (iaXITONG_UPDATEAPP != null) {
						iaXITONG_UPDATEAPP.refresh(80, msg.obj);
					}
					break;
				case 81:
					Log.i(LOGTAG, "Mainservice XINGWEI_JIANGLI");
					QueryDateInterface iaXINGWEI_JIANGLI = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
					if (iaXINGWEI_JIANGLI != null) {
						iaXINGWEI_JIANGLI.refresh(81, msg.obj);
					}
					break;
				case 82://refresh为updateUI操作
					QueryDateInterface ia_dangan_zhiliaolist = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (ia_dangan_zhiliaolist != null) {
						ia_dangan_zhiliaolist.refresh(82, msg.obj);
					}
					break;
				case 83:
					Log.i(LOGTAG, "REGISTER");
					QueryDateInterface ia_setting = (QueryDateInterface) getActivityByName("SettingActivity");
					if (ia_setting != null) {
						ia_setting.refresh(83, msg.obj);
					}
					break;
				case 84:
					Log.i(LOGTAG, "FENGSHENBANG_FENGSHENBANGNEW3");
					QueryDateInterface ia_FENGSHENBANG_FENGSHENBANGNEW3 = (QueryDateInterface) getActivityByName("FengShenBangActivity");
					if (ia_FENGSHENBANG_FENGSHENBANGNEW3 != null) {
						ia_FENGSHENBANG_FENGSHENBANGNEW3.refresh(84, msg.obj);
					}
					break;
				case 85:
					Log.i(LOGTAG, "PK_GETCHAPTERS");
					QueryDateInterface ia_PK_GETCHAPTERS = (QueryDateInterface) getActivityByName("YanWuChangActivity");
					if (ia_PK_GETCHAPTERS != null) {
						ia_PK_GETCHAPTERS.refresh(85, msg.obj);
					}
					break;
				case 86:
					Log.i(LOGTAG, "LIANGONGFANG_GETCHAPTERS");
					QueryDateInterface ia_LIANGONGFANG_GETCHAPTERS = (QueryDateInterface) getActivityByName("LianGongFangActivity");
					if (ia_LIANGONGFANG_GETCHAPTERS != null) {
						ia_LIANGONGFANG_GETCHAPTERS.refresh(86, msg.obj);
					}
					break;
				case 88:
					Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
					QueryDateInterface ia_YUANLOU_GETSCHOOLLIST = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
					if (ia_YUANLOU_GETSCHOOLLIST != null) {
						ia_YUANLOU_GETSCHOOLLIST.refresh(88, msg.obj);
					}
					break;
				case 89:
					Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
					QueryDateInterface ia_YUANLOU_SHIJUANLIST = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
					if (ia_YUANLOU_SHIJUANLIST != null) {
						ia_YUANLOU_SHIJUANLIST.refresh(89, msg.obj);
					}
					break;
				case 94:
					Log.i(LOGTAG, "LIANGONGFANG_GETCHAPTERS");
					// ChallengeLKActivity receives IDs 94, 222, 223 and 224, and
					// ChallengeENActivity receives 95, 112, 220 and 221.
					QueryDateInterface ia_LIANGONGFANG_STARTEXAM1 = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
					if (ia_LIANGONGFANG_STARTEXAM1 != null) {
						ia_LIANGONGFANG_STARTEXAM1.refresh(94, msg.obj);
					}
					break;
				case 95:
					Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_STARTEXAM2");
					QueryDateInterface iaLIANGONGFANG_STARTEXAM2 = (QueryDateInterface) getActivityByName("ChallengeENActivity");
					if (iaLIANGONGFANG_STARTEXAM2 != null) {
						iaLIANGONGFANG_STARTEXAM2.refresh(95, msg.obj);
					}
					break;
				case 96:
					Log.i(LOGTAG, "Mainservice handler中XINGWEI_LIANGONGFANG_ZHISHIDIAN");
					QueryDateInterface iaXINGWEI_LIANGONGFANG_ZHISHIDIAN = (QueryDateInterface) getActivityByName("MessageActivity");
					if (iaXINGWEI_LIANGONGFANG_ZHISHIDIAN != null) {
						iaXINGWEI_LIANGONGFANG_ZHISHIDIAN.refresh(96, msg.obj);
					}
					break;
				case 111:
					Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
					QueryDateInterface iaLIANGONGFANG_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("ChallengeActivity");
					if (iaLIANGONGFANG_SENDEXERCISERESULTLIST != null) {
						iaLIANGONGFANG_SENDEXERCISERESULTLIST.refresh(111, msg.obj);
					}
					break;
				case 112:
					Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
					QueryDateInterface iaLIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("ChallengeENActivity");
					if (iaLIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST != null) {
						iaLIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST.refresh(112, msg.obj);
					}
					break;
				case 113:
					Log.i(LOGTAG, "PK_SUIJI");
					QueryDateInterface ia_PK_SUIJI = (QueryDateInterface) getActivityByName("YanWuChangActivity");
					if (ia_PK_SUIJI != null) {
						ia_PK_SUIJI.refresh(113, msg.obj);
					}
					break;
				case 114:
					Log.i(LOGTAG, "PK_CREATEROOM");
					QueryDateInterface ia_PK_CREATEROOM = (QueryDateInterface) getActivityByName("YanWuChangActivity");
					if (ia_PK_CREATEROOM != null) {
						ia_PK_CREATEROOM.refresh(114, msg.obj);
					}
					break;
				case 115:
					Log.i(LOGTAG, "PK_JOINROOM");
					QueryDateInterface ia_PK_JOINROOM = (QueryDateInterface) getActivityByName("YanWuChangActivity");
					if (ia_PK_JOINROOM != null) {
						ia_PK_JOINROOM.refresh(115, msg.obj);
					}
					break;
				case 117:
					Log.i(LOGTAG, "PK_ROOMLISTSTU");
					// RoomActivity receives IDs 117 to 120, 129, 130, 301 to 303 and 306. In
					// doTask, 302 and 306 share pk_setStatusStu.
					QueryDateInterface ia_PK_ROOMLISTSTU = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_PK_ROOMLISTSTU != null) {
						ia_PK_ROOMLISTSTU.refresh(117, msg.obj);
					}
					break;
				case 118:
					Log.i(LOGTAG, "STUMSG_SENDMSG");
					QueryDateInterface ia_STUMSG_SENDMSG = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_STUMSG_SENDMSG != null) {
						ia_STUMSG_SENDMSG.refresh(118, msg.obj);
					}
					break;
				case 119:
					Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
					QueryDateInterface ia_STUMSG_RECEIVEMSG = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_STUMSG_RECEIVEMSG != null) {
						ia_STUMSG_RECEIVEMSG.refresh(119, msg.obj);
					}
					break;
				case 120:
					Log.i(LOGTAG, "PK_KILLROOMSTU");
					QueryDateInterface ia_PK_KILLROOMSTU = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_PK_KILLROOMSTU != null) {
						ia_PK_KILLROOMSTU.refresh(120, msg.obj);
					}
					break;
				case 123:
					Log.i(LOGTAG, "PK_LISSTU");
					// PKActivity receives IDs 123 to 128, 131 and 140.
					QueryDateInterface ia_PK_LISSTU = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_LISSTU != null) {
						ia_PK_LISSTU.refresh(123, msg.obj);
					}
					break;
				case 124:
					Log.i(LOGTAG, "YANWUCHANG_SENDEXERCISERESULTLIST");
					QueryDateInterface ia_YANWUCHANG_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_YANWUCHANG_SENDEXERCISERESULTLIST != null) {
						ia_YANWUCHANG_SENDEXERCISERESULTLIST.refresh(124, msg.obj);
					}
					break;
				case 125:
					Log.i(LOGTAG, "PK_ENDROOMPK");
					QueryDateInterface ia_PK_ENDROOMPK = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_ENDROOMPK != null) {
						ia_PK_ENDROOMPK.refresh(125, msg.obj);
					}
					break;
				case 126:
					Log.i(LOGTAG, "PK_RESULTROOMPK");
					QueryDateInterface ia_PK_RESULTROOMPK = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_RESULTROOMPK != null) {
						ia_PK_RESULTROOMPK.refresh(126, msg.obj);
					}
					break;
				case 127:
					Log.i(LOGTAG, "PK_P2RECORDS");
					QueryDateInterface ia_PK_P2RECORDS = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_P2RECORDS != null) {
						ia_PK_P2RECORDS.refresh(127, msg.obj);
					}
					break;
				case 128:
					Log.i(LOGTAG, "PK_JINDUROOM");
					QueryDateInterface ia_PK_JINDUROOM = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_JINDUROOM != null) {
						ia_PK_JINDUROOM.refresh(128, msg.obj);
					}
					break;
				case 129:
					Log.i(LOGTAG, "PK_STARTROOM");
					QueryDateInterface ia_PK_STARTROOM = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_PK_STARTROOM != null) {
						ia_PK_STARTROOM.refresh(129, msg.obj);
					}
					break;
				case 130:
					Log.i(LOGTAG, "PK_GETROOMSTATUS");
					QueryDateInterface ia_PK_GETROOMSTATUS = (QueryDateInterface) getActivityByName("RoomActivity");
					if (ia_PK_GETROOMSTATUS != null) {
						ia_PK_GETROOMSTATUS.refresh(130, msg.obj);
					}
					break;
				case 131:
					Log.i(LOGTAG, "JINGJICHANG_SKILLCLICK");
					QueryDateInterface ia_JINGJICHANG_SKILLCLICK = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_JINGJICHANG_SKILLCLICK != null) {
						ia_JINGJICHANG_SKILLCLICK.refresh(131, msg.obj);
					}
					break;
				case 132:
					Log.i(LOGTAG, "Mainservice GUOZIJIAN_LIANGONGFANG_GETCHAPTERS");
					QueryDateInterface ia_GUOZIJIAN_LIANGONGFANG_GETCHAPTERS = (QueryDateInterface) getActivityByName("GuoZiJianToLianGongFangActivity");
					if (ia_GUOZIJIAN_LIANGONGFANG_GETCHAPTERS != null) {
						ia_GUOZIJIAN_LIANGONGFANG_GETCHAPTERS.refresh(132, msg.obj);
					}
					break;
				case 133:
					Log.i(LOGTAG, "STUMSG_SENDMSG");
					// YanWuChangWaitActivity receives IDs 133 to 136, 151 and 304. IDs 133 and 134
					// reuse the stumsg_sendmsg and stumsg_receivemsg calls of 118 and 119, which
					// go to RoomActivity instead.
					QueryDateInterface ia_STUMSG_SENDMSG2 = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (ia_STUMSG_SENDMSG2 != null) {
						ia_STUMSG_SENDMSG2.refresh(133, msg.obj);
					}
					break;
				case 134:
					Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
					QueryDateInterface ia_STUMSG_RECEIVEMSG2 = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (ia_STUMSG_RECEIVEMSG2 != null) {
						ia_STUMSG_RECEIVEMSG2.refresh(134, msg.obj);
					}
					break;
				case 135:
					Log.i(LOGTAG, "PK_LISSTU");
					QueryDateInterface ia_PK_LISSTU2 = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (ia_PK_LISSTU2 != null) {
						ia_PK_LISSTU2.refresh(135, msg.obj);
					}
					break;
				case 136:
					Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
					QueryDateInterface ia_WAIT_PK_JINDUROOM = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (ia_WAIT_PK_JINDUROOM != null) {
						ia_WAIT_PK_JINDUROOM.refresh(136, msg.obj);
					}
					break;
				case 137:
					Log.i(LOGTAG, "PK_ENDROOMPK");
					QueryDateInterface ia_PK_ENDROOMPK2 = (QueryDateInterface) getActivityByName("YanWuChangReportActivity");
					if (ia_PK_ENDROOMPK2 != null) {
						ia_PK_ENDROOMPK2.refresh(137, msg.obj);
					}
					break;
				case 140:
					Log.i(LOGTAG, "PK_P2RECORDS");
					QueryDateInterface ia_PK_P2RECORDS2 = (QueryDateInterface) getActivityByName("PKActivity");
					if (ia_PK_P2RECORDS2 != null) {
						ia_PK_P2RECORDS2.refresh(140, msg.obj);
					}
					break;
				case 142:
					Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
					QueryDateInterface ia_WAIT_PK_JINDUROOM2 = (QueryDateInterface) getActivityByName("YanWuChangVideoActivity");
					if (ia_WAIT_PK_JINDUROOM2 != null) {
						ia_WAIT_PK_JINDUROOM2.refresh(142, msg.obj);
					}
					break;
				case 144:
					Log.i(LOGTAG, "PK_LISSTU");
					QueryDateInterface ia_PK_LISSTU3 = (QueryDateInterface) getActivityByName("YanWuChangAnswerActivity");
					if (ia_PK_LISSTU3 != null) {
						ia_PK_LISSTU3.refresh(144, msg.obj);
					}
					break;
				case 145:
					Log.i(LOGTAG, "PK_LISSTU");
					QueryDateInterface ia_PK_LISSTUVIDEO = (QueryDateInterface) getActivityByName("YanWuChangVideoActivity");
					if (ia_PK_LISSTUVIDEO != null) {
						ia_PK_LISSTUVIDEO.refresh(145, msg.obj);
					}
					break;
				case 147:
					Log.i(LOGTAG, "SUIJI_JOINROOM");
					QueryDateInterface ia_SUIJI_JOINROOM = (QueryDateInterface) getActivityByName("YanWuChangActivity");
					if (ia_SUIJI_JOINROOM != null) {
						ia_SUIJI_JOINROOM.refresh(147, msg.obj);
					}
					break;
				case 148:
					Log.i(LOGTAG, "JINGJICHANG_PKSAIENDEXAM");
					// PKSuiJiActivity receives IDs 148, 149 and 150.
					QueryDateInterface ia_JINGJICHANG_PKSAIENDEXAM = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
					if (ia_JINGJICHANG_PKSAIENDEXAM != null) {
						ia_JINGJICHANG_PKSAIENDEXAM.refresh(148, msg.obj);
					}
					break;
				case 149:
					Log.i(LOGTAG, "YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST");
					QueryDateInterface ia_YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
					if (ia_YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST != null) {
						ia_YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST.refresh(149, msg.obj);
					}
					break;
				case 150:
					Log.i(LOGTAG, "PK_SUIJI_OVERPKUSER");
					QueryDateInterface ia_PK_SUIJI_OVERPKUSER = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
					if (ia_PK_SUIJI_OVERPKUSER != null) {
						ia_PK_SUIJI_OVERPKUSER.refresh(150, msg.obj);
					}
					break;
				case 151:
					Log.i(LOGTAG, "PK_ADMINFINISH");
					QueryDateInterface ia_PK_ADMINFINISH = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (ia_PK_ADMINFINISH != null) {
						ia_PK_ADMINFINISH.refresh(151, msg.obj);
					}
					break;
				case 220:
					Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_ENDEXAM");
					QueryDateInterface ia_LIANGONGFANG_ENGLISH_ENDEXAM = (QueryDateInterface) getActivityByName("ChallengeENActivity");
					if (ia_LIANGONGFANG_ENGLISH_ENDEXAM != null) {
						ia_LIANGONGFANG_ENGLISH_ENDEXAM.refresh(220, msg.obj);
					}
					break;
				case 221:
					Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_INSERT_RECORDS");
					QueryDateInterface ia_LIANGONGFANG_ENGLISH_INSERT_RECORDS = (QueryDateInterface) getActivityByName("ChallengeENActivity");
					if (ia_LIANGONGFANG_ENGLISH_INSERT_RECORDS != null) {
						ia_LIANGONGFANG_ENGLISH_INSERT_RECORDS.refresh(221, msg.obj);
					}
					break;
				case 222:
					Log.i(LOGTAG, "LIANGONGFANG_LK_ENDEXAM");
					QueryDateInterface ia_LIANGONGFANG_LK_ENDEXAM = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
					if (ia_LIANGONGFANG_LK_ENDEXAM != null) {
						ia_LIANGONGFANG_LK_ENDEXAM.refresh(222, msg.obj);
					}
					break;
				case 223:
					Log.i(LOGTAG, "LIANGONGFANG_LK_INSERT_RECORDS");
					QueryDateInterface ia_LIANGONGFANG_LK_INSERT_RECORDS = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
					if (ia_LIANGONGFANG_LK_INSERT_RECORDS != null) {
						ia_LIANGONGFANG_LK_INSERT_RECORDS.refresh(223, msg.obj);
					}
					break;
				case 224:
					Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
					QueryDateInterface iaLIANGONGFANG_LK_SENDEXERCISERESULTLIST = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
					if (iaLIANGONGFANG_LK_SENDEXERCISERESULTLIST != null) {
						iaLIANGONGFANG_LK_SENDEXERCISERESULTLIST.refresh(224, msg.obj);
					}
					break;		
				case 225:
					QueryDateInterface ia_LIANGONGFANG_ZHISHIDIANXIANGJIE_GETKIDVIDEOS = (QueryDateInterface) getActivityByName("LianGongFangVideoActivity2");
					if (ia_LIANGONGFANG_ZHISHIDIANXIANGJIE_GETKIDVIDEOS != null) {
						ia_LIANGONGFANG_ZHISHIDIANXIANGJIE_GETKIDVIDEOS.refresh(225, msg.obj);
					}
					break;
				case 250:
					//arg1为doTask中xname加1000
					int typeValue = msg.arg1 - 1000;
					// arg1 carries a subtype only for the xname values doTask recognised. Example:
					// xname "12" gives arg1 1012, so typeValue is 12 and FengShenBangActivity is
					// refreshed. For an unrecognised xname such as "3", arg1 stays 0 from
					// obtainMessage, typeValue becomes -1000, and default drops the result.
					switch (typeValue) {
					case 1:
						QueryDateInterface activityLogin = (QueryDateInterface) getActivityByName("LoginActivity");
						if (null != activityLogin) {
							// Every subtype passes the code 250, not typeValue. A screen reached
							// by several subtypes, such as SettingActivity2 for 2, 18 and 22,
							// therefore cannot tell them apart by the code.
							activityLogin.refresh(250, msg.obj);
						}
						break;
					case 2:
						QueryDateInterface activitySetting = (QueryDateInterface) getActivityByName("SettingActivity2");
						if (null != activitySetting) {
							activitySetting.refresh(250, msg.obj);
						}
						break;
					case 4:
						QueryDateInterface activityZhuangYuanLou = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
						if (null != activityZhuangYuanLou) {
							activityZhuangYuanLou.refresh(250, msg.obj);
						}
						break;
					case 5:
						QueryDateInterface activityLianGongFang = (QueryDateInterface) getActivityByName("LianGongFangActivity");
						if (null != activityLianGongFang) {
							activityLianGongFang.refresh(250, msg.obj);
						}
						break;
					case 7:
						QueryDateInterface activityHuiYiGuan = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
						if (null != activityHuiYiGuan) {
							activityHuiYiGuan.refresh(250, msg.obj);
						}
						break;
					case 9:
						QueryDateInterface activityLianGongFangReport = (QueryDateInterface) getActivityByName("LianGongFangReportActivity");
						if (null != activityLianGongFangReport) {
							activityLianGongFangReport.refresh(250, msg.obj);
						}
						break;
					case 10:
						QueryDateInterface doctorPlan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
						if (null != doctorPlan) {
							doctorPlan.refresh(250, msg.obj);
						}
						break;
					case 12:
						QueryDateInterface activityFengShenBang = (QueryDateInterface) getActivityByName("FengShenBangActivity");
						if (null != activityFengShenBang) {
							activityFengShenBang.refresh(250, msg.obj);
						}
						break;
					case 13:
						QueryDateInterface activityLianGongFangReport2 = (QueryDateInterface) getActivityByName("LianGongFangReportActivity");
						if (null != activityLianGongFangReport2) {
							activityLianGongFangReport2.refresh(250, msg.obj);
						}
						break;
					case 18:
						QueryDateInterface activitySetting2 = (QueryDateInterface) getActivityByName("SettingActivity2");
						if (null != activitySetting2) {
							activitySetting2.refresh(250, msg.obj);
						}
						break;
					case 20:
						QueryDateInterface activityGuoZiJianSecond = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
						if (null != activityGuoZiJianSecond) {
							activityGuoZiJianSecond.refresh(250, msg.obj);
						}
						break;
					case 22:
						QueryDateInterface activitySetting3 = (QueryDateInterface) getActivityByName("SettingActivity2");
						if (null != activitySetting3) {
							activitySetting3.refresh(250, msg.obj);
						}
						break;
					case 24:
						QueryDateInterface activityHuiYiGuan2 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
						if (null != activityHuiYiGuan2) {
							activityHuiYiGuan2.refresh(250, msg.obj);
						}
						break;
					case 25:
						QueryDateInterface activityLianGongFang2 = (QueryDateInterface) getActivityByName("LianGongFangActivity");
						if (null != activityLianGongFang2) {
							activityLianGongFang2.refresh(250, msg.obj);
						}
						break;
					case 26:
						QueryDateInterface activityGuoZiJian = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
						if (null != activityGuoZiJian) {
							activityGuoZiJian.refresh(250, msg.obj);
						}
						break;
					case 27:
						QueryDateInterface activityZhuangYuanLou2 = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
						if (null != activityZhuangYuanLou2) {
							activityZhuangYuanLou2.refresh(250, msg.obj);
						}
						break;
					case 34:
						QueryDateInterface activityYanWuChangReport = (QueryDateInterface) getActivityByName("YanWuChangReportActivity");
						if (null != activityYanWuChangReport) {
							activityYanWuChangReport.refresh(250, msg.obj);
						}
						break;
					case 40:
						QueryDateInterface activityZhuangYuanLou3 = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
						if (null != activityZhuangYuanLou3) {
							activityZhuangYuanLou3.refresh(250, msg.obj);
						}
						break;
					case 50:
						QueryDateInterface activityRenWuTa = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
						if (null != activityRenWuTa) {
							activityRenWuTa.refresh(250, msg.obj);
						}
						break;
					case 51:
						QueryDateInterface activityRenWuTaEN = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
						if (null != activityRenWuTaEN) {
							activityRenWuTaEN.refresh(250, msg.obj);
						}
						break;
					default:
						break;
					}
					break;
				case 251:
					QueryDateInterface infoActivity = (QueryDateInterface) getActivityByName("UserInfoActivity");
					if (null != infoActivity) {
						infoActivity.refresh(251, msg.obj);
					}
					break;
				case 252:
					QueryDateInterface zhendaunActivity = (QueryDateInterface) getActivityByName("ZhenduanReportActivity");
					if (null != zhendaunActivity) {
						zhendaunActivity.refresh(252, msg.obj);
					}
					break;
				case 253:
					// IDs 252 and 253 share getZhenDuanEffectInfo in doTask. Only the ID decides
					// between ZhenduanReportActivity and ZhenduanReportEnglishActivity.
					QueryDateInterface engZhenActivity = (QueryDateInterface) getActivityByName("ZhenduanReportEnglishActivity");
					if (null != engZhenActivity) {
						engZhenActivity.refresh(253, msg.obj);
					}
					break;
				case 254:
					// Either HuiYiGuanActivity or GuoZiJianToHuiYiGuanActivity can ask for ID 254;
					// if both are registered, the one added later gets the reply.
					QueryDateInterface yuYanActivity = (QueryDateInterface) getAskerByNames("HuiYiGuanActivity", "GuoZiJianToHuiYiGuanActivity");
					if (null != yuYanActivity) {
						yuYanActivity.refresh(254, msg.obj);
					}
					break;
				case 255:
					QueryDateInterface yuyanZhouBiao = (QueryDateInterface) getActivityByName("ZhishidianENActivity2");
					if (null != yuyanZhouBiao) {
						yuyanZhouBiao.refresh(255, msg.obj);
					}
					break;
				case 256:
					QueryDateInterface yuyangushen = (QueryDateInterface) getAskerByNames("ZhishidianENActivity2", "ChallengeENActivity2");
					if (null != yuyangushen) {
						yuyangushen.refresh(257, msg.obj);
					}
					break;
				case 257:
					QueryDateInterface yuFfali = (QueryDateInterface) getActivityByName("ZhishidianENActivity2");
					if (null != yuFfali) {
						yuFfali.refresh(257, msg.obj);
					}
					break;
				case 258:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
					QueryDateInterface yiguan_endexam = (QueryDateInterface) getActivityByName("ChallengeENActivity2");
					if (null != yiguan_endexam) {
						yiguan_endexam.refresh(258, msg.obj);
					}
					break;	
				case 259:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					QueryDateInterface eng_getzhenduaneffect = (QueryDateInterface) getActivityByName("ZhenduanReportEnglishActivity2");
					if (null != eng_getzhenduaneffect) {
						eng_getzhenduaneffect.refresh(259, msg.obj);
					}
					break;
				case 260:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					QueryDateInterface yiguan_tifenmiji = (QueryDateInterface) getActivityByName("ZhenduanReportEnglishActivity2");
					if (null != yiguan_tifenmiji) {
						yiguan_tifenmiji.refresh(260, msg.obj);
					}
					break;
				case 263:
					// ZhiNengTuiTiActivity receives IDs 263, 264 and 268.
					QueryDateInterface s_yiguan_tifenmiji = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
					if (null != s_yiguan_tifenmiji) {
						s_yiguan_tifenmiji.refresh(263, msg.obj);
					}
					break;
				case 264:
					QueryDateInterface start_yiguan_tifenmiji = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
					if (null != start_yiguan_tifenmiji) {
						start_yiguan_tifenmiji.refresh(264, msg.obj);
					}
					break;
				case 265:
					QueryDateInterface englishzhiliao = (QueryDateInterface) getActivityByName("NewENZhiLiaoActivity");
					if (null != englishzhiliao) {
						englishzhiliao.refresh(265, msg.obj);
					}
					break;
				case 266:
					QueryDateInterface comm_getq2 = (QueryDateInterface) getActivityByName("CheckAnswerActivity");
					if (null != comm_getq2) {
						comm_getq2.refresh(266, msg.obj);
					}
					break;
				case 268:
					QueryDateInterface to_message_xingwei = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
					if (null != to_message_xingwei) {
						to_message_xingwei.refresh(268, msg.obj);
					}
					break;
				case 269:
					Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					QueryDateInterface xuebazhuangshu_yiguan_get_activity_report3 = (QueryDateInterface) getActivityByName("XueBaZhuanActivity");
					if (null != xuebazhuangshu_yiguan_get_activity_report3) {
						xuebazhuangshu_yiguan_get_activity_report3.refresh(269, msg.obj);
					}
					break;
				case 271:
					QueryDateInterface cuotiben = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (null != cuotiben) {
						cuotiben.refresh(271, msg.obj);
					}
					break;
				case 272:
					QueryDateInterface cuotict = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
					if (null != cuotict) {
						cuotict.refresh(272, msg.obj);
					}
					break;
				case 273:
					// cuotict is the local declared under case 272. All case labels share one
					// block scope, so here it is reassigned, not declared again. It is assigned
					// before it is read, so the compiler accepts it.
					cuotict = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
					if (null != cuotict) {
						cuotict.refresh(273, msg.obj);
					}
					break;
				case 274:
					// IDs 274 and 275 share one DataService call, dangan_search, and one screen;
					// only the refresh code differs.
					QueryDateInterface cuotiSearch = (QueryDateInterface) getActivityByName("CuotiSearchActivity");
					if (null != cuotiSearch) {
						cuotiSearch.refresh(274, msg.obj);
					}
					break;
				case 275:
					QueryDateInterface cuotiSearch2 = (QueryDateInterface) getActivityByName("CuotiSearchActivity");
					if (null != cuotiSearch2) {
						cuotiSearch2.refresh(275, msg.obj);
					}
					break;
				case 301:
					Log.i(LOGTAG, "PK_GETROOMQ");
					QueryDateInterface pk_getroomq = (QueryDateInterface) getActivityByName("RoomActivity");
					if (null != pk_getroomq) {
						pk_getroomq.refresh(301, msg.obj);
					}
					break;
				case 302:
					Log.i(LOGTAG, "PK_SET_STATUS_STU");
					QueryDateInterface pk_set_status_stu = (QueryDateInterface) getActivityByName("RoomActivity");
					if (null != pk_set_status_stu) {
						pk_set_status_stu.refresh(302, msg.obj);
					}
					break;
				case 303:
					Log.i(LOGTAG, "PK_CHECK_PK_START");
					QueryDateInterface pk_check_pk_start = (QueryDateInterface) getActivityByName("RoomActivity");
					if (null != pk_check_pk_start) {
						pk_check_pk_start.refresh(303, msg.obj);
					}
					break;
				case 304:
					Log.i(LOGTAG, "PK_CHECK_JIESUAN");
					QueryDateInterface pk_check_jiesuan = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
					if (null != pk_check_jiesuan) {
						pk_check_jiesuan.refresh(304, msg.obj);
					}
					break;
				case 306:
					QueryDateInterface pk_set_status_stu3 = (QueryDateInterface) getActivityByName("RoomActivity");
					if (null != pk_set_status_stu3) {
						pk_set_status_stu3.refresh(306, msg.obj);
					}
					break;
				case 276:
					Log.i(LOGTAG, "GET_VERIFICATION_CODE");
					// getAuthCode serves IDs 276 and 280, checkAuthCode serves 277 and 281, and
					// checkBinding serves 283 and 279. In each pair the first ID goes to
					// AuthCodeActivity and the second to FindPassword. Case labels need not be in
					// numeric order.
					QueryDateInterface ia276 = (QueryDateInterface) getActivityByName("AuthCodeActivity");
					if (ia276 != null) {
						ia276.refresh(276, msg.obj);
					}
					break;
				case 277:
					Log.i(LOGTAG, "CHECK_VERIFICATION_CODE");
					QueryDateInterface ia277 = (QueryDateInterface) getActivityByName("AuthCodeActivity");
					if (ia277 != null) {
						ia277.refresh(277, msg.obj);
					}
					break;
				case 283:
					Log.i(LOGTAG, "CHECK_BINDING");
					QueryDateInterface ia283 = (QueryDateInterface) getActivityByName("AuthCodeActivity");
					if (ia283 != null) {
						ia283.refresh(283, msg.obj);
					}
					break;
				case 279:
					Log.i(LOGTAG, "CHECK_PHONE");
					QueryDateInterface ia279 = (QueryDateInterface) getActivityByName("FindPassword");
					if (ia279 != null) {
						ia279.refresh(279, msg.obj);
					}
					break;
				case 280:
					Log.i(LOGTAG, "GET_VERIFICATION_CODE_FIND");
					QueryDateInterface ia280 = (QueryDateInterface) getActivityByName("FindPassword");
					if (ia280 != null) {
						ia280.refresh(280, msg.obj);
					}
					break;
				case 281:
					Log.i(LOGTAG, "CHECK_VERIFICATION_CODE_FIND");
					QueryDateInterface ia281 = (QueryDateInterface) getActivityByName("FindPassword");
					if (ia281 != null) {
						ia281.refresh(281, msg.obj);
					}
					break;
				case 282:
					Log.i(LOGTAG, "CHANGEPASSWORD");
					QueryDateInterface ia282 = (QueryDateInterface) getActivityByName("FindPassword");
					if (ia282 != null) {
						ia282.refresh(282, msg.obj);
					}
					break;
				case 284:
					Log.i(LOGTAG, "CHECK_UNAME");
					QueryDateInterface ia284 = (QueryDateInterface) getActivityByName("CompleteUserInfoActivity");
					if (ia284 != null) {
						ia284.refresh(284, msg.obj);
					}
					break;
				// Any ID without a case here ends at this default, whatever doTask fetched for it,
				// and the result is dropped.
				default:
					break;
				}
			};
		};	

	/**
	 * 绑定服务时调用，不提供绑定接口
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// A client that binds gets no IBinder back, so results reach screens only through the
		// handler and allActivity, not through a binder interface.
		return null;
	}

	/**
	 * 与活动断开连接
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		t.stop();
		return false;
	}

	/**
	 * 再连接到服务
	 */
	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
		t.start();
	}

	/**
	 * 创建服务时，启动任务线程并转为前台服务
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(LOGTAG, "onCreate()...");	
		isrun = true;//告诉服务已经开启
		// The service itself is the Runnable, so the worker runs run() on this instance and shares
		// isrun, allTask and hand with it.
		t = new Thread(this);
		t.start();
		startForeground((int)System.currentTimeMillis(), new Notification());
	}

	/**
	 * 启动服务时，做的操作
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	/**
	 * 销毁服务时需要做的操作
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null and isAlive checks make this block do nothing on a second call or after the
		// worker has already ended.
		if(null != t && t.isAlive()){
			isrun = false;//告诉线程停止
			// interrupt wakes the worker if it is inside Thread.sleep. run catches and prints the
			// InterruptedException, sees isrun false and leaves the loop. A DataService call in
			// progress is not waited for.
			t.interrupt();
			t = null;
		}
		// Removes results that were posted but not yet handled, so messages queued before this
		// point refresh no screen.
		hand.removeCallbacksAndMessages(null);
	}

	/**
	 * 该类中的独立线程，轮询任务队列
	 */
	public void run() {
		// isrun is read once per pass; when it turns false, the loop ends after the current pass.
		while (isrun) {
			try {
				Task task = null;
				// The lock is held only while looking at the queue, never during the request, so
				// callers of newTask are not blocked by a slow DataService call.
				synchronized (allTask) {
					if (allTask.size() > 0) {
						// Logs every queued ID and the queue length on each pass while the queue
						// is not empty.
						for (int i = 0; i < allTask.size(); i++) {
							Log.i("allTask", "allTask 第 "
									+ i + "个= " + allTask.get(i).getTaskID() + ";此时的长度 = " + allTask.size());
						}
						// If newTask clears the queue while this task is still running, the later
						// removal in doTask finds nothing to take out, and the next pass runs the
						// new head.
						task = allTask.get(0);
					}
				}
				// Only the head task runs in each pass. It is read under the allTask lock, and its
				// request runs after the lock is released; doTask removes it afterwards. Tasks
				// therefore run one at a time in the order they were queued, with at most
				// one per pass plus the 100 ms sleep.
				if (task != null) {
					doTask(task);
				}
				try {
					// When the queue is empty this sleep is the only work in a pass, so an idle
					// worker wakes about ten times a second.
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				// Catching here keeps the worker alive after an unexpected error in a pass; the
				// loop just tries again on the next pass.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends a task for the worker. It can be called from any thread because it holds the same
	 * allTask monitor that run and doTask use. Duplicates are kept, so queuing the same ID twice
	 * runs the request twice, in order.
	 */
	public static void newTask(Task t) {
		synchronized (allTask) {
			// Example: with tasks 5 and 9 queued and is_del true, newTask with task 3 leaves only
			// 3 and resets the flag, so the next call appends normally.
			if (is_del) {
				Log.i("allTask", " clear>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
				allTask.clear();
				is_del = false;
			}
			allTask.add(t);
		}
	}

	/**
	 * Runs on the worker thread. It picks the DataService call by task ID, stores the return value
	 * in the message and posts it to hand, where the same ID picks the screen. Several IDs share
	 * one call and differ only in where the handler delivers them.
	 */
	public void doTask(Task t) {
		// obtainMessage binds the message to hand and takes it from the message pool with arg1 and
		// obj cleared. Case 250 relies on that 0 for subtypes it does not list.
		Message mess = hand.obtainMessage();
		// what is set before any request, so an ID with no case below still produces a message,
		// with a null obj.
		mess.what = t.getTaskID();

		try {
			switch (t.getTaskID()) {
			case 2:
				Log.i(LOGTAG, "register");
				mess.obj = DataService.register(t);
				break;
			case 3:
				Log.i(LOGTAG, "login");				
				mess.obj = DataService.login(t);
				break;
			case 5:
				mess.obj = DataService.comm_getbooks(t);
				break;
			case 6:
				mess.obj = DataService.gerenxinxi_getgerenxinxi(t);
				break;
			case 7:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_getstudentinfobyid(t);
				break;
			case 8:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_modifypasswordinfo(t);
				break;
			case 9:
				mess.obj = DataService.yiguan_getchapters1(t);
				break;
			case 10:
				mess.obj = DataService.yiguan_startexam1(t);
				break;
			case 11:
				mess.obj = DataService.yiguan_sendexerciseresultlist(t);
				break;
			case 12:
				mess.obj = DataService.yiguan_setstuchapters(t);
				break;
			case 13:
				mess.obj = DataService.yiguan_getreport1(t);
				break;
			case 14:
				mess.obj = DataService.dangan_zhenduanlist(t);
				break;
			case 15:
				mess.obj = DataService.yiguan_getchapters2(t);
				break;
			case 16:
				mess.obj = DataService.yiguan_startexam2(t);
				break;
			case 17:
				mess.obj = DataService.yiguan_startexamen(t);
				break;
			case 18:
				mess.obj = DataService.dangan_infolist_new(t);
				break;
			case 19:
				mess.obj = DataService.yiguan_treatment_zhiliao(t);
				break;
			case 20:
				mess.obj = DataService.tiaozhan_getkidvideos(t);
				break;
			case 21:
				// Same call as ID 11. Only the ID differs, and it sends the reply to the English
				// exercise screens.
				mess.obj = DataService.yiguan_sendexerciseresultlist(t);
				break;
			case 22:
				mess.obj = DataService.yiguan_getreport2(t);
				break;
			case 23:
				mess.obj = DataService.yiguan_getreport3(t);
				break;
			case 24:
				mess.obj = DataService.yiguan_ygcheck(t);
				break;
			case 25:
				mess.obj = DataService.yiguan_setlasttrue2(t);
				break;
			case 26:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.jiaocai(t);
				break;
			case 27:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 28:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 29:
				mess.obj = DataService.yiguan_setjiangli(t);
				break;
			case 30:
				mess.obj = DataService.yiguan_setjiangli(t);
				break;			
			case 31:
				mess.obj = DataService.jiazhangduan_getstudent(t);
				break;
			case 32:
				mess.obj = DataService.messages_messagesendtopar(t);
				break;
			case 33:
				mess.obj = DataService.yiguan_treatment_qianghua(t);
				break;
			case 34:
				mess.obj = DataService.yiguan_setlasttrue3(t);
				break;
			case 35:
				mess.obj = DataService.comm_getq(t);
				break;
			case 36:
				mess.obj = DataService.getmessagedata(t);
				break;
			case 37:
				mess.obj = DataService.changemessagestatus(t);
				break;	
			case 38:
				mess.obj = DataService.messages_delmsg(t);
				break;
			case 39:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.user_savebanben(t);
				break;
			case 40:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_savestudentpersoninfo(t);
				break;	
			case 41:
				mess.obj = DataService.dangan_danganguan(t);
				break;
			case 42:
				mess.obj = DataService.comm_getuserinfo(t);
				break;
			case 43:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.jiaocai(t);
				break;
			case 44: 
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.user_savebanben(t);
				break;	
			case 45:
				mess.obj = DataService.changemessagestatus(t);
				break;		
			case 46:
				mess.obj = DataService.messages_updatenews(t);
				break;
			case 47:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 48:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 49:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 50:
				Log.i(LOGTAG, "USERS_CHECKMAC");
				mess.obj = DataService.users_checkmac(t);
				break;
			case 51:
				mess.obj = DataService.user_userpower(t);
				break;
			case 52:
				mess.obj = DataService.user_userpower(t);
				break;
			case 53:
				mess.obj = DataService.renwuta_renwu_list(t);
				break;
			case 54:
				mess.obj = DataService.comm_getmingshibooks(t);
				break;
			case 55:
				mess.obj = DataService.mingshi_getchapters(t);
				break;
			case 56:
				mess.obj = DataService.yiguan_startexamrewu1(t);
				break;
			case 57:
				mess.obj = DataService.yiguan_startexamrewuen(t);
				break;
			case 58:
				mess.obj = DataService.yiguan_endexamrenwuen_new(t);
				break;
			case 59:
				mess.obj = DataService.yiguan_sendexerciseresultlist(t);
				break;
			case 60:
				mess.obj = DataService.yiguan_sendexerciseresultlist(t);
				break;
			case 61:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 62:
				mess.obj = DataService.yiguan_getreport2(t);
				break;
			case 63:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 64:
				Log.i(LOGTAG, "XITONG_UPDATEAPP");
				mess.obj = DataService.xitong_updateapp(t);
				break;
			case 65:
				mess.obj = DataService.renwuta_messagecount(t);
				break;
			case 66:
				mess.obj = DataService.mingshi_videolist(t);
				break;
			case 67:
				mess.obj = DataService.yiguan_getreport1(t);
				break;
			case 68:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 69:
				mess.obj = DataService.mingshi_getchaptersen(t);
				break;
			case 70:
				Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
				mess.obj = DataService.xitong_userlogout_app(t);
				break;
			case 71:
				mess.obj = DataService.baidupush(t);
				break;
			case 72:
				mess.obj = DataService.yiguan_getchapters1(t);
				break;
			case 73:
				mess.obj = DataService.yiguan_startexam1(t);
				break;
			case 76:
				mess.obj = DataService.guozijian_yiguan_getchapters2(t);
				break;
			case 77:
				mess.obj = DataService.yiguan_startexamen(t);
				break;
			case 78:
				mess.obj = DataService.yiguan_startexam2(t);
				break;
			case 80:
				mess.obj = DataService.xitong_updateapp(t);
				break;
			case 81:
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				break;
			case 82:
				mess.obj = DataService.dangan_zhiliaolist(t);
				break;
			case 83:
				mess.obj = DataService.xitong_pushon(t);
				break;
			case 84:
				mess.obj = DataService.fengshenbang_fengshenbangnew3(t);				
				break;
			case 85:
				mess.obj = DataService.pk_getchapters(t);				
				break;
			case 86:
				mess.obj = DataService.liangongfang_getchapters(t);				
				break;
			case 88:
				mess.obj = DataService.zhuangyuanlou_schoollist(t);				
				break;
			case 89:
				mess.obj = DataService.zhuangyuanlou_shijuanlist(t);				
				break;
			case 94:
				mess.obj = DataService.liangongfang_startexam1(t);				
				break;
			case 95:
				mess.obj = DataService.liangongfang_startexamen(t);				
				break;
			case 98:
				mess.obj = DataService.liangongfang_endechallenge(t);				
				break;
			case 111:
				mess.obj = DataService.yiguan_sendexerciseresultlist(t);				
				break;
			case 112:
				mess.obj = DataService.liangongfang_english_send_exercise_result_list(t);				
				break;
			case 113:
				mess.obj = DataService.pk_suiji(t);				
				break;
			case 114:
				mess.obj = DataService.pk_createroom(t);				
				break;
			case 115:
				mess.obj = DataService.pk_joinroom(t);				
				break;
			case 116:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 117:
				mess.obj = DataService.pk_roomliststu(t);				
				break;
			case 118:
				mess.obj = DataService.stumsg_sendmsg(t);				
				break;
			case 119:
				mess.obj = DataService.stumsg_receivemsg(t);				
				break;
			case 120:
				mess.obj = DataService.pk_killroomstu(t);				
				break;
			case 123:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 124:
				mess.obj = DataService.sendexerciseresultlist(t);				
				break;
			case 125:
				mess.obj = DataService.pk_endroompk(t);				
				break;
			case 126:
				mess.obj = DataService.pk_resultroompk(t);				
				break;
			case 127:
				mess.obj = DataService.pk_p2records(t);				
				break;
			case 128:
				mess.obj = DataService.pk_jinduroom(t);				
				break;
			case 129:
				mess.obj = DataService.pk_startroom(t);				
				break;
			case 130:
				mess.obj = DataService.pk_getroomstatus(t);				
				break;
			case 131:
				mess.obj = DataService.jingjichang_skillclick(t);				
				break;
			case 132:
				mess.obj = DataService.liangongfang_getchapters(t);				
				break;
			case 133:
				mess.obj = DataService.stumsg_sendmsg(t);
				break;
			case 134:
				mess.obj = DataService.stumsg_receivemsg(t);
				break;
			case 135:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 136:
				mess.obj = DataService.pk_jinduroom(t);				
				break;
			case 137:
				mess.obj = DataService.pk_resultroompk(t);				
				break;
			case 138:
				mess.obj = DataService.pk_endroompk(t);				
				break;
			case 140:
				mess.obj = DataService.pk_overpkuser(t);				
				break;
			case 141:
				mess.obj = DataService.pk_exitroom(t);				
				break;
			case 142:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(t);				
				break;
			case 143:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 144:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 145:
				mess.obj = DataService.pk_lisstu(t);				
				break;
			case 146:
				mess.obj = DataService.pk_exitroom(t);				
				break;
			case 147:
				mess.obj = DataService.pk_joinroom(t);				
				break;
			case 148:
				mess.obj = DataService.jingjichang_pksaiendexam(t);				
				break;
			case 149:
				mess.obj = DataService.yiguan_sendENexerciseresultlist(t);				
				break;
			case 150:
				mess.obj = DataService.pk_overpkuser(t);				
				break;
			case 151:
				mess.obj = DataService.pk_adminfinish(t);				
				break;
			case 220:
				mess.obj = DataService.liangongfang_english_endExam(t);				
				break;
			case 221:
				mess.obj = DataService.liangongfang_english_insert_records(t);				
				break;
			case 222:
				mess.obj = DataService.liangongfang_lk_endExam(t);				
				break;
			case 223:
				mess.obj = DataService.liangongfang_lk_insert_records(t);				
				break;
			case 224:
				mess.obj = DataService.liangongfang_lk_send_exercise_result_list(t);				
				break;
			case 225:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(t);				
				break;
			case 250:
				// The xname parameter must be a String holding a decimal integer. A non-String
				// value fails the cast, and null or non-numeric text makes parseInt throw. Either
				// way the catch below skips sendMessage, so no screen is refreshed for this task.
				String xname = (String) t.getTaskParam().get("xname");
				int ptype = Integer.parseInt(xname);
				//已知的类型通过arg1告诉handler要刷新的界面
				switch (ptype) {
				case 1:
					mess.arg1 = ptype + 1000;
					break;
				case 2:
					mess.arg1 = ptype + 1000;
					break;
				case 4:
					mess.arg1 = ptype + 1000;
					break;
				case 5:
					mess.arg1 = ptype + 1000;
					break;
				case 7:
					mess.arg1 = ptype + 1000;
					break;
				case 9:
					mess.arg1 = ptype + 1000;
					break;
				case 10:
					mess.arg1 = ptype + 1000;
					break;
				case 12:
					mess.arg1 = ptype + 1000;
					break;
				case 13:
					mess.arg1 = ptype + 1000;
					break;
				case 18:
					mess.arg1 = ptype + 1000;
					break;
				case 20:
					mess.arg1 = ptype + 1000;
					break;
				case 22:
					mess.arg1 = ptype + 1000;
					break;
				case 24:
					mess.arg1 = ptype + 1000;
					break;
				case 25:
					mess.arg1 = ptype + 1000;
					break;
				case 26:
					mess.arg1 = ptype + 1000;
					break;
				case 27:
					mess.arg1 = ptype + 1000;
					break;
				case 34:
					mess.arg1 = ptype + 1000;
					break;
				case 40:
					mess.arg1 = ptype + 1000;
					break;
				case 50:
					mess.arg1 = ptype + 1000;
					break;
				case 51:
					mess.arg1 = ptype + 1000;
					break;
				default:
					break;
				}
				// Runs for every xname that parsed, listed or not. For an unlisted subtype the
				// request still runs, but the handler discards its result.
				mess.obj = DataService.xingwei_zhishidian_zhiliao(t);
				Log.i("======", "返回的：" + mess.obj) ;
				break;
			case 251:
				mess.obj = DataService.getUserRealInfo(t);
				break;
			case 252:
				mess.obj = DataService.getZhenDuanEffectInfo(t);
				break;
			case 253:
				mess.obj = DataService.getZhenDuanEffectInfo(t);
				break;				
			case 254:
				mess.obj = DataService.getShiFouKeYong(t);
				break;
			case 255:
				mess.obj = DataService.getYuYanZhiShiZhenDuan(t);
				break;
			case 256:
				mess.obj = DataService.yiguan_sendENexerciseresultlist(t);
				break;
			case 257:
				mess.obj = DataService.getYiGuan_SendExerciseResultList(t);
				break;
			case 258:
				mess.obj = DataService.yiguan_yuyanyingyong(t);
				break;
			case 259:
				mess.obj = DataService.yiguan_yingyongreport(t);
				break;
			case 260:
				mess.obj = DataService.yiguan_tifenmiji(t);
				break;
			case 263:
				mess.obj = DataService.getYiGuan_StartZhiLiao(t);
				break;
			case 264:
				mess.obj = DataService.getYiGuan_ZhiNengTiJiao(t);
				break;
			case 265:
				mess.obj = DataService.yiguan_xuebazhuanshu(t);
				break;
			case 266:
				mess.obj = DataService.comm_getq(t);
				break;
			case 268:
				mess.obj = DataService.yiguan_tuiti(t);
				break;	
			case 269:
				mess.obj = DataService.checkGetJiangLi(t);
				break;
			case 271:
				mess.obj = DataService.dangan_cuotiben(t);
				break;
			case 272:
				mess.obj = DataService.dangan_cuotiSubject(t);
				break;
			case 273:
				mess.obj = DataService.dangan_cuotiInfo(t);
				break;
			case 274:
			// 274 falls through to 275, so both IDs make the same search call.
			case 275:
				mess.obj = DataService.dangan_search(t);
				break;
			case 301:
				mess.obj = DataService.pk_getroomq(t);
				break;
			case 302:
				mess.obj = DataService.pk_setStatusStu(t);
				break;
			case 303:
				mess.obj = DataService.pk_checkPkStart(t);
				break;
			case 304:
				mess.obj = DataService.pk_check_jiesuan(t);
				break;
			case 276:
				mess.obj = DataService.getAuthCode(t);
				break;
			case 277:
				mess.obj = DataService.checkAuthCode(t);
				break;
			case 279:
				mess.obj = DataService.checkBinding(t);
				break;
			case 280:
				mess.obj = DataService.getAuthCode(t);
				break;
			case 281:
				mess.obj = DataService.checkAuthCode(t);
				break;
			case 282:
				mess.obj = DataService.changepassword(t);
				break;
			case 283:
				mess.obj = DataService.checkBinding(t);
				break;
			case 284:
				mess.obj = DataService.checkUserName(t);
				break;
			case 305:
				mess.obj = DataService.pk_setStatusStu(t);
				break;
			case 306:
				mess.obj = DataService.pk_setStatusStu(t);
				break;
			default:
				break;
			}
			// Reached only when every step above returned normally. The handler runs the message
			// later on its own looper, not inside this call.
			hand.sendMessage(mess);
		} catch (Exception e) {
			// Exceptions from the request are printed and swallowed. The screen that queued the
			// task gets no refresh for it.
			e.printStackTrace();
		} finally {
			// A task leaves the queue once it has run, also when the DataService call, the xname
			// cast or parse, or sendMessage throws, so a failing task does not run again.
			synchronized (allTask) {
				// ArrayList.remove(Object) takes out the first element equal to t under Task's
				// equals. If a clear in newTask already emptied the list, it does nothing.
				allTask.remove(t);
			}
		}
	}

	/**
	 * 通过类名在allActivity，得到指定的Activity对象。
	 */
	public static Activity getActivityByName(String className) {
		// Walks the registry oldest first and returns the first hit, or null when the list is
		// empty or nothing matches.
		for (Iterator iterator = allActivity.iterator(); iterator.hasNext();) {
			Activity ac = (Activity) iterator.next();
			// This is a containment test, not a suffix test. ".SettingActivity" is found inside a
			// name ending ".SettingActivity2", so that class also answers a lookup for
			// SettingActivity if it is registered first.
			if (ac.getClass().getName().indexOf("." + className) >= 0) {
				return ac;
			}
		}
		return null;
	}

	/**
	 * Of the screens that send one task ID, the one registered last, which is the screen that
	 * asked: addActivity appends each new screen to the end of allActivity.
	 */
	public static Activity getAskerByNames(String... classNames) {
		Activity asker = null;
		// Neither loop breaks, so each later match overwrites asker and the last registered match
		// wins. Example: with allActivity holding LoginActivity then MainActivity, the names
		// LoginActivity and MainActivity yield MainActivity. With only LoginActivity present they
		// yield LoginActivity; with neither, null.
		for (Activity ac : allActivity) {
			for (String className : classNames) {
				// endsWith with the leading dot needs an exact simple name, so "MainActivity"
				// matches neither a class ending "SubMainActivity" nor one ending "MainActivity2".
				if (ac.getClass().getName().endsWith("." + className)) {
					asker = ac;
				}
			}
		}
		return asker;
	}

	/**
	 * 加入activity对象到allActivity，同类的旧对象先被移除
	 */
	public static synchronized void addActivity(Activity ia) {
		// Synchronized on the MainService class, as removeActivity is, so an add and a remove
		// never run at the same time.
		String className = ia.getClass().getName();
		// num follows the iterator's position, so the matching entry can be removed by index.
		int num = 0;
		for (Iterator iterator = allActivity.iterator(); iterator.hasNext();) {
			Activity ac = (Activity) iterator.next();
			// This is an equality test on full class names. Only the first match is removed
			// before the loop stops, so one call takes out at most one old entry.
			if (ac.getClass().getName().equals(className)) {
				// Removing through the list instead of the iterator works only because the loop
				// breaks right after. Another call to next() would throw
				// ConcurrentModificationException.
				allActivity.remove(num);
				break;
			} else {
				num++;
			}
		}
		// Appending at the end keeps allActivity in registration order, which getAskerByNames
		// reads as newest last. Example: LoginActivity then MainActivity, plus a new
		// LoginActivity, becomes MainActivity then LoginActivity.
		allActivity.add(ia);
	}

	/**
	 * 从allActivity中删除指定的Activity对象
	 */
	public static synchronized void removeActivity(Activity ia) {
		// Does nothing when no registered class name equals ia's.
		String className = ia.getClass().getName();
		// num follows the iterator's position, as in addActivity.
		int num = 0;
		for (Iterator iterator = allActivity.iterator(); iterator.hasNext();) {
			Activity ac = (Activity) iterator.next();
			// Entries are matched by class name, not by identity. The first registered activity
			// whose class name equals this one's is removed, even if it is a different instance
			// from ia.
			if (ac.getClass().getName().equals(className)) {
				// Same remove-by-index-then-break pattern as addActivity; the immediate break
				// keeps the iterator from being advanced after the list changed.
				allActivity.remove(num);
				break;
			} else {
				num++;
			}
		}
	}

	private boolean isTopActivity(Activity ia) {
		boolean isTop = false;
		
		ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Log.d("ddd", "isTopActivity = " + cn.getClassName());

		String currentActivity = "";
		
		if(cn.getClassName().contains(currentActivity)){
			isTop = true;
		}
		
		Log.d("ddd", "isTop = " + isTop);
		return isTop;
	}	
}
