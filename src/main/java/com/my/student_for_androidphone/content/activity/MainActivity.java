/*
 * Main hub screen of the student app: it picks a layout by screen width, starts push registration,
 * then on every resume fetches the session id (when none is held), textbooks and access rights,
 * profile and unread-message count, and polls the task-tower count once a minute. Requests go out
 * through getData with a numeric code, and replies come back into refresh, which switches on the
 * same code to update labels, badges, shared preferences and Const fields. Taps on the blocks pass
 * a fixed block number to JumpActivity, which asks verificationUseful whether that block is
 * closed, open, count-limited or time-limited before starting the target activity. inidialog shows
 * the blocking notices, some of which wipe saved credentials and return to LoginActivity, while
 * updateContent and MyTask handle push bind and message callbacks.
 */
package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity2;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.DataBaseHelper;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.BadgeView;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on BaseActivity for getData, refresh, the verificationUseful helpers, the
 * shared-preferences editor and myLruCache. It implements View.OnClickListener so that onClick can
 * route taps by view id; initView registers the avatar itself.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Badge on the task-tower layout, driven only by refresh case 65.
	 */
	private BadgeView badge;
	/**
	 * Badge on the message button, driven only by refresh case 46.
	 */
	private BadgeView badgeMessage;
	private ImageView imgPersonPhoto;// 头像
	private TextView tvNickName;// 昵称
	private TextView tvLevel;// 等级
	private TextView tvFendou;// 分豆币
	private TextView tvHuiXueXing;// 慧学星
	private TextView tvMessageCount;// 消息数

	private Button btnZhuangYuanLou;

	private String main_sid = "";

	private Button btnMessage;// 消息

	/**
	 * Dialog kinds understood by inidialog. QUIT (8) is also the block number onClick passes for
	 * RenWuTaActivity, which is how JumpActivity tells that block apart when its access is closed.
	 */
	private final int ANOTHER_LOGIN = 1;
	private final int NULL_JIAOCAI = 2;
	private final int THREE_LOGIN = 3;
	private final int USER_ROLE_CLOSE = 4;
	private final int USER_ROLE_COUNT = 5;
	private final int USER_ROLE_TIME = 6;
	private final int USER_ROLE_ZHENGSHIYONGHU_APPYONGHU = 7;
	private final int QUIT = 8;
	/**
	 * Back presses counted by onBackPressed.
	 */
	private int count = 0;
	/**
	 * Compared against each task-tower total in case 65; a total equal to this string hides the
	 * badge instead of showing it.
	 */
	private String renwuta_zongshu = "";
	private SharedPreferences sp;
	private SharedPreferences defaultSharedPreferences;
	/**
	 * Server message from a failed code-50 reply; it must be set before inidialog(THREE_LOGIN),
	 * which displays it.
	 */
	private String msg;
	private String userId = "";
	private String channelId = "";
	/**
	 * 任务塔
	 */
	private Button btRenWuTa;

	/**
	 * 任务塔整个布局
	 */
	private RelativeLayout rlRenWuTa;
	private Button btnDangAnGuan;// 档案馆
	private Button btnFengShenBang;// 封神榜
	private Button btnGuoZiJian;// 国子监
	private Button btnLianGongFang;// 炼功房
	private Button btnHuiYiGuan;// 会议馆

	private Button btnYanWuChang;// 演武场

	@Override
	public void onProvideAssistData(Bundle data) {
		super.onProvideAssistData(data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume builds a new Timer each time, so cancelling here stops the 60-second polling
		// while the screen is hidden, and nulling drops the dead instance.
		mTimer.cancel();
		mTimer = null;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Const.STARTTIME = System.currentTimeMillis();
		myLruCache.clearCache();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		Log.i("bug", "width =" + width + ";height =" + height + ";屏幕密度 ="
				+ density + ";屏幕密度DPI =" + densityDpi);
		// The layout is chosen by raw pixel width, not density: a 2560-pixel-wide display gets
		// activity_main and a 1080-pixel one gets activity_main2. Both layouts must hold every id
		// that initView looks up, because the found views are used without null checks.
		if (width > 2000) {
			BaseSetContentView(R.layout.activity_main);
		} else {
			BaseSetContentView(R.layout.activity_main2);
		}
		isRun = true;
		// Push registration starts before the views are set up and does not depend on them.
		StartBaiduPush();//百度推送

		initView();//界面参数

	}

	public boolean isRun;
	private Timer mTimer;

	/**
	 * The task runs on the Timer's own thread, so it only posts an empty message; handleProgress
	 * then issues the code-65 request on the thread that created the handler. A delay of 0 makes
	 * the first count arrive right away instead of after a minute.
	 */
	private void startTimer() {
		mTimer = new Timer();

		TimerTask mTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					handleProgress.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 60 * 1000);// every 60 seconds
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// Runs on every return to this screen, so profile, textbooks, rights and unread count are
		// fetched again each time, not only at creation.
		Const.CURRENT_SCREEN_YANWUCHANG = 0;
		Const.ISLOGIN = false;
		initData();
		startTimer();
	}

	public String TAG = "2015-07-10,MainActivity";

	private void initView() {

		// Empties the choice preferences held in a static editor on LianGongFangActivity; the null
		// check covers the case where that static field is unset.
		if (LianGongFangActivity.liangongfang_choose_editor != null) {
			LianGongFangActivity.liangongfang_choose_editor.clear();
			LianGongFangActivity.liangongfang_choose_editor.commit();
		}

		btnGuoZiJian = (Button) findViewById(R.id.btnGuoZiJian);
		btnFengShenBang = (Button) findViewById(R.id.btnFengShenBang);
		btnDangAnGuan = (Button) findViewById(R.id.btnDangAnGuan);
		btnHuiYiGuan = (Button) findViewById(R.id.btnHuiYiGuan);
		btnLianGongFang = (Button) findViewById(R.id.btnLianGongFang);
		btnZhuangYuanLou = (Button) findViewById(R.id.btnZhuangYuanLou);
		btnYanWuChang = (Button) findViewById(R.id.btnYanWuChang);
		btRenWuTa = (Button) findViewById(R.id.btRenWuTa);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// 标示type用type=6的，以公告和升级文件的url
		map.put("type", "6");

		// The reply lands in refresh case 64, which stores the version code, its URL and the sound
		// and push switches, and may start an update.
		getData(map, 64);

		hideMrlTitle();
		imgPersonPhoto = (ImageView) findViewById(R.id.imgPersonPhoto);
		imgPersonPhoto.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvFendou = (TextView) findViewById(R.id.tvFendou);
		tvHuiXueXing = (TextView) findViewById(R.id.tvHuiXueXing);
		tvMessageCount = (TextView) findViewById(R.id.tvMessageCount);

		// The unread count is shown through badgeMessage instead of this text view.
		tvMessageCount.setVisibility(View.GONE);

		btnMessage = (Button) findViewById(R.id.btnMessage);
		rlRenWuTa = (RelativeLayout) findViewById(R.id.rlRenWuTa);
		// Both badges start hidden with text 0 and are only shown when refresh receives a positive
		// count for them.
		badge = new BadgeView(this, rlRenWuTa);
		badge.setText("0");
		badge.setX(-10);
		badge.setY(-10);
		badge.hide();
		badgeMessage = new BadgeView(this, btnMessage);
		badgeMessage.setText("0");
		badgeMessage.setX(5);
		badgeMessage.setY(-5);
		badgeMessage.hide();

		new DataBaseHelper(mContext);

	}

	private void initData() {
		// 先检查Const.sid
		Log.i("map3_tag", "请求数据之前的sid：" + Const.sid);
		// Const.sid is shared state: the code-50 request goes out only while it is empty, and
		// refresh case 50 fills it in from the reply.
		if (Const.sid.equals("")) {
			Log.i("map3_tag", "请求SID啦~~");
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("ip", Utils.getLocalIpAddress());
			map1.put("mac", Utils.getLocalMacAddress(mContext));
			map1.put("userID", userID);
			Log.i("map3_tag", "usersCheckmac传递的userid:" + userID);
			map1.put("sid", userID);
			// 1代表手机登陆,2表示获取sid
			map1.put("type", "2");
			getData(map1, 50);

		}

		try {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			Log.i("map3_tag", "getgerenxinxi传递的userid:" + userID);
			// Clearing isture keeps the shared progress dialog up until the code-42 reply sets it
			// again; requests 42 and 6 carry only the user id.
			isture = false;
			// 主界面 获取教材
			getData(map1, 42);
			// 主界面获取个人资料
			getData(map1, 6);

			// 非唯一登入处理
			main_sid = Const.sid; // the session LoginActivity's 50 got (the 50 here runs only without one)
			if (!main_sid.equals("")) {
				Const.sid = main_sid;
				Const.ISLOGIN = false;
				// 登陆后,验证新消息接口
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("userID", userID);
				map.put("sID", main_sid);
				map.put("count", "0");
				getData(map, 46);

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void getRenwutaNum() {
	}

	/**
	 * Each timer tick asks for the task-tower count (code 65), sending the user id both as userID
	 * and as student_id.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d("***===!!!===***", "获取任务塔消息数->userID:" + userID);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("userID", userID);

			map3.put("student_id", userID);

			getData(map3, 65);
		}
	};

	/**
	 * 根据权限跳转
	 * 
	 * @param ucase
	 *            类块
	 * @param packageContext
	 *            启动Context
	 * @param cls
	 *            目标Activity
	 */

	private void JumpActivity(int ucase, Context packageContext,
			Class<?> cls) {

		// As the cases below treat them, the status string means 0 closed, 1 open, 2
		// count-limited, 3 time-limited, and 10000 no rights data yet; any other value does
		// nothing.
		String useful = verificationUseful(ucase);
		Log.i("useful", useful);
		switch (useful) {
		case "0":
			// Only user types 1, 11 and 12 get a dialog for a closed block; every other type gets
			// the no-internet toast on both branches.
			if (Const.USER_TYPE.equals("1") || Const.USER_TYPE.equals("12")
					|| Const.USER_TYPE.equals("11")) {
				Log.i("111111111111111", "0");
				// QUIT equals the task-tower block number, so only that block gets the message
				// about not being in any class.
				if (ucase == QUIT) {
					inidialog(USER_ROLE_ZHENGSHIYONGHU_APPYONGHU);
				} else {
					inidialog(USER_ROLE_CLOSE);
				}

			} else {
				if (!Const.USER_TYPE.equals("") && Const.USER_TYPE != null) {
					showToast(getResources().getString(R.string.NoInternet));
				} else {
					showToast(getResources().getString(R.string.NoInternet));
				}

			}
			break;

		case "1":
			Intent intent = new Intent(packageContext, cls);
			Log.i("index", ucase + "");
			// Only LianGongFangActivity (4) and HuiYiGuanActivity (3) are told through the
			// activityName extra that they were opened from here.
			if (ucase == 4 || ucase == 3) {
				intent.putExtra("activityName", "MainActivity");
			}
			MainActivity.this
					.startActivity(intent);
			break;
		case "2":
			// verificationUsefulCount yields the remaining uses as a string; it is parsed and
			// stored through saveUserLaveCount before the target activity starts.
			int usefulCount = Integer
					.parseInt(verificationUsefulCount(ucase));

			saveUserLaveCount(ucase, usefulCount);

			/**
			 * 国子监下面有俩个权限
			 */
			if (ucase == 0) {
				// Block 0 opens GuoZiJianActivity and also refreshes the stored counts for blocks
				// 4 and 3, so those counts are renewed whenever block 0 is opened.
				int usefulCount2 = Integer.parseInt(verificationUsefulCount(4));
				Log.d("===次数===", "usefulCount2 : " + usefulCount2);
				saveUserLaveCount(4, usefulCount2);
				int usefulCount3 = Integer.parseInt(verificationUsefulCount(3));
				saveUserLaveCount(3, usefulCount3);
				Log.d("===次数===", "usefulCount3 : " + usefulCount3);
			}

			Intent limt_count = new Intent(packageContext, cls);
			if (ucase == 4 || ucase == 3) {
				limt_count.putExtra("activityName", "MainActivity");
			}
			MainActivity.this
					.startActivity(limt_count);

			break;
		case "3":
			// A time-limited block opens only while verificationUsefulTime reports the period as
			// valid; otherwise the expired-time dialog is shown.
			boolean usefutTime = verificationUsefulTime(ucase);
			if (usefutTime) {
				Intent limt_time = new Intent(packageContext, cls);
				if (ucase == 4 || ucase == 3) {
					limt_time.putExtra("activityName", "MainActivity");
				}
				MainActivity.this
						.startActivity(limt_time);
			} else {
				inidialog(USER_ROLE_TIME);
			}

			break;

		// No rights data yet: the user is asked to tap again while code 42 is requested afresh,
		// and its reply saves the rights through saveUserRoleData.
		case "10000":
			showToast("信息获取失败，请再次点击");
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			getData(map1, 42);

			break;
		default:
			break;
		}
	}

	/**
	 * Avatar bitmaps written by createCircleImage; target is also reused from the cache in case 6,
	 * and onDestroy recycles both.
	 */
	Bitmap source;
	Bitmap target;
	/**
	 * Counts taps made without a network; it is never reset in this class.
	 */
	private int noHasNetCount = 0;

	@Override
	public void onClick(View v) {

		// With no network the tap is only counted and a toast shown; nothing is opened.
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(getResources().getString(R.string.NoInternet));
			noHasNetCount++;
		} else {
			int id = v.getId();
			// Once any offline tap has been counted, taps made with a network also re-request
			// textbooks and rights (code 42) before routing.
			if (noHasNetCount > 0) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				isture = false;

				getData(map1, 42);
			}

			switch (id) {

			case R.id.imgPersonPhoto:
			case R.id.btnSetting:
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// A device clock reading 1993 or earlier gives 0 or less here and shows the date
				// tip instead of opening settings.
				if ((year - 1993) <= 0) {
					alertDialog(getResources().getString(R.string.datetip));
				} else {
					startActivity(new Intent(this, SettingActivity2.class));
				}
				break;
			case R.id.btnCustomerService:
				startActivity(new Intent(this, KefuActivity.class));
				break;

			case R.id.btnMessage:
				startActivity(new Intent(this, MessageActivity.class));
				break;

			// Each block's button and its matching view pass one fixed block number to
			// JumpActivity: 2, 8, 5, 1, 0, 6, 4 and 3 below, the same numbers the
			// verificationUseful helpers look up.
			case R.id.btnDangAnGuan:
			case R.id.vDangAnGuan:
				JumpActivity(2, this,
						DangAnGuanActivity.class);
				break;
			
            case R.id.vRenWuTa:
            case R.id.btRenWuTa:
            	JumpActivity(8, this,
						RenWuTaActivity.class);
				break;
			case R.id.vbtnzhuangyuanlou:
			case R.id.btnZhuangYuanLou:
			case R.id.vZhuangYuanLou:
				JumpActivity(5, this,
						ZhuangYuanLouActivity.class);
				break;

			case R.id.btnFengShenBang:
			case R.id.vFengShenBang:
				JumpActivity(1, this,
						FengShenBangActivity.class);
				break;

			case R.id.btnGuoZiJian:
			case R.id.vGuoZiJian:

				JumpActivity(0, this,
						GuoZiJianActivity.class);
				break;

			case R.id.btnYanWuChang:
			case R.id.vYanWuChang:
				JumpActivity(6, this,
						YanWuChangActivity.class);
				break;

			case R.id.btnLianGongFang:
			case R.id.vLianGongFang:
				JumpActivity(4, this,
						LianGongFangActivity.class);
				break;

			case R.id.rlHuiYiGuan:
			case R.id.btnHuiYiGuan:
				JumpActivity(3, this,
						HuiYiGuanActivity.class);
				break;
			
			
			
			default:
				break;
			}
		}

	}

	@Override
	public void refresh(Object... param) {
		// param[0] carries one of the codes this class passes to getData and param[1] the parsed
		// reply; a null reply skips both the handling and the progress-dialog step at the end.
		int type = (Integer) param[0];
		Object obj = (Object) param[1];

		if (obj != null) {
			switch (type) {

			case 6:// 查询个人信息
				try {
					UserInfo mUserInfo = (UserInfo) obj;
					// Only success "1" updates the screen and preferences; any other value shows
					// the server message.
					if ("1".equals(mUserInfo.success)) {
						tvNickName.setText("昵称：" + mUserInfo.getNick());
						tvLevel.setText("等级：Lv." + mUserInfo.getLevel());
						tvFendou.setText("分豆币：" + mUserInfo.getFendoubi());
						tvHuiXueXing.setText("慧学星：" + mUserInfo.getZuanshi());
						// A cached round avatar is used as is; otherwise the picture URL is
						// downloaded and cropped.
						if (myLruCache.getBitmapLruCache("user_image") != null) {
							target = myLruCache.getBitmapLruCache("user_image");
							imgPersonPhoto.setImageBitmap(target);
						} else {
							// ImageLoader is configured again before each download, limiting
							// decoded images kept in memory to 480 by 800 pixels.
							ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
									mContext).memoryCacheExtraOptions(480, 800)
									.build();
							ImageLoader.getInstance().init(config);
							ImageLoader.getInstance().loadImage(
									mUserInfo.getPic(),
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String s, View view) {

										}

										@Override
										public void onLoadingFailed(
												String s, View view,
												FailReason failReason) {

										}

										@Override
										public void onLoadingComplete(
												String s, View view,
												Bitmap bitmap) {
											// Crops to a 170-pixel circle; createCircleImage also
											// caches the result as user_image, so later case-6
											// replies take the cache branch.
											Bitmap tmp = createCircleImage(
													bitmap, 170);
											imgPersonPhoto
													.setImageBitmap(tmp);// 把刚获取的头像设置到主界面的头像框中

										}

										@Override
										public void onLoadingCancelled(
												String s, View view) {

										}
									});
						}

						// Profile fields are copied into preferences and committed once below; the
						// school stage also goes into Const.CURRENT_XUEDUAN for other screens.
						mSharedPreferencesEditor.putString("student_name",
								mUserInfo.getStudent_name());
						mSharedPreferencesEditor.putString("pic_name",
								mUserInfo.getPic_name());
						mSharedPreferencesEditor.putString("zuanshi",
								mUserInfo.getZuanshi());
						mSharedPreferencesEditor.putString("fendoubi",
								mUserInfo.getFendoubi());
						mSharedPreferencesEditor.putString("jingyan",
								mUserInfo.getJingyan());
						mSharedPreferencesEditor.putString("level",
								mUserInfo.getLevel());
						mSharedPreferencesEditor.putString("nick",
								mUserInfo.getNick());
						mSharedPreferencesEditor.putString("xueduan",
								mUserInfo.getXueduan());
						Const.CURRENT_XUEDUAN = mUserInfo.getXueduan();
						mSharedPreferencesEditor.commit();
						Log.i("MY", "返回值存储");
					} else {
						Log.i("MY", "返回数据失败");
						showToast(mUserInfo.message);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 42:// 查询教材和已购科目
				// Only this reply sets isture, which allows the progress dialog to be dismissed at
				// the end of refresh.
				isture = true;
				try {
					BookAndSubjectBuy bookAndSubjectBuy = (BookAndSubjectBuy) obj;

					final List<BookDto> bookDtoList = bookAndSubjectBuy
							.getBookDtoList();

					final List<String> buyedList = bookAndSubjectBuy
							.getBuyedList();
					// 保存学生权限数据
					saveUserRoleData(bookAndSubjectBuy.getUserRoleInfo());

					// Rights were saved above whatever the outcome; success 2 means no subjects
					// chosen and leads to textbook selection through the NULL_JIAOCAI dialog.
					if (bookAndSubjectBuy.success.equals("2")) {// 没有选购科目
						inidialog(NULL_JIAOCAI);
					} else if (bookAndSubjectBuy.success.equals("1")) {// 有选购科目

						// 保存各科书本
						for (int i = 0; i < bookDtoList.size(); i++) {
							// Books are sorted into Const by course id; an id not listed is
							// ignored, and a repeated id overwrites the earlier book.
							if (bookDtoList.get(i).getCourseID().equals("02"))
								Const.Mathbook = bookDtoList.get(i);
							else if (bookDtoList.get(i).getCourseID()
									.equals("01"))
								Const.Englishbook = bookDtoList.get(i);
							else if (bookDtoList.get(i).getCourseID()
									.equals("03"))
								Const.Physicalbook = bookDtoList.get(i);
							else if (bookDtoList.get(i).getCourseID()
									.equals("05"))
								Const.Biologybook = bookDtoList.get(i);
							else if (bookDtoList.get(i).getCourseID()
									.equals("04"))
								Const.Chemistrybook = bookDtoList.get(i);
						}
						// BUYED is rebuilt from scratch so it holds only the latest reply, leaving
						// out "07": ["01","07","02"] becomes ["01","02"].
						Const.BUYED.clear();
						for (int j = 0; j < buyedList.size(); j++) {
							if (!buyedList.get(j).equals("07")) {
								Const.BUYED.add(buyedList.get(j));
							}

						}

					} else if (bookAndSubjectBuy.success.equals("0")) {// 未返回数据
						showToast(bookAndSubjectBuy.message);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;

			// 获取任务塔消息数
			case 65:
				try {
					RenwutaMessageCountDto countDto = (RenwutaMessageCountDto) obj;
					String count = countDto
							.getZongshu();
					// Trace: "150" differs from renwuta_zongshu, parses to 150 and shows "99+";
					// "3" shows 3; "0", an empty or null total, or one equal to renwuta_zongshu
					// hides the badge.
					if (count != null && !"".equals(count)) {
						if (!renwuta_zongshu.equals(count)) {
							// A non-numeric total throws here, is caught below, and leaves the
							// badge as it was.
							int num = Integer.parseInt(count);
							if (num > 0) {
							    if (num > 99) {
							    	count = "99+";
							    }
								badge.setText(count);
								badge.show();
							} else {
								badge.setText("");
								badge.hide();
							}

						} else {
							badge.setText("");
							badge.hide();
						}

					} else {

						badge.setText("");
						badge.hide();

					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case 46:// 未读消息数
				try {
					ReportDto messageC = (ReportDto) obj;
					// Only success 1 with state 1 touches the badge; state 2 is accepted and
					// nothing is done.
					if (messageC.success.equals("1")) {
						if (messageC.getState().equals("1")) {
							// 未读消息为0时不显示提示，否则显示数量
							if (!messageC.getWeiduCount().equals("0")) {
								// Trace: "120" parses to 120 and shows "99+"; "7" is shown as is;
								// "0" hides the badge.
								int weiducount = Integer.parseInt(messageC
										.getWeiduCount());
								if (weiducount > 99) {
									badgeMessage.setText("99+");
								} else {
									badgeMessage.setText(messageC
											.getWeiduCount());
								}
								
								badgeMessage.show();
							} else {
								badgeMessage.hide();
							}

						} else if (messageC.getState().equals("2")) {
						}

					} else if (messageC.success.equals("0")) {
						showToast(messageC.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 64:
				try {
					ReportDto code = (ReportDto) obj;
					if (code.success.equals("1")) {
						// 获取当前版本号
						String versionName = UpdateManager.getVerName(this);
						// The server's version code and download URL are kept in preferences
						// whatever the comparison below decides.
						mSharedPreferencesEditor.putString("app_version",
								code.getA_code());
						mSharedPreferencesEditor.putString("app_version_url",
								code.getA_url());

						// 设置是否有声音
						if (code.getSoundon() != null
								&& !code.getSoundon().equals("")) {
							// Server value "0" turns sound off and any other non-empty value turns
							// it on; a missing or empty value keeps the stored setting, which
							// defaults to on.
							if (code.getSoundon().equals("0")) {
								mSharedPreferencesEditor.putBoolean("soundon",
										false);// 关闭
							} else {
								mSharedPreferencesEditor.putBoolean("soundon",
										true);// 开启
							}
						} else {
							if (Boolean.valueOf(mSharedPreferences.getBoolean(
									"soundon", true))) {
								mSharedPreferencesEditor.putBoolean("soundon",
										true);// 开启
							} else {
								mSharedPreferencesEditor.putBoolean("soundon",
										false);// 关闭
							}
						}

						// 设置是否允许推送
						if (code.getPushon() != null
								&& !code.getPushon().equals("")) {
							// Same rule as sound: "0" off, other non-empty on, missing keeps the
							// stored value, defaulting to on.
							if (code.getPushon().equals("0")) {
								mSharedPreferencesEditor.putBoolean("pushon",
										false);// 关闭
							} else {
								mSharedPreferencesEditor.putBoolean("pushon",
										true);// 开启
							}
						} else {
							if (Boolean.valueOf(mSharedPreferences.getBoolean(
									"pushon", true))) {
								mSharedPreferencesEditor.putBoolean("pushon",
										true);// 开启
							} else {
								mSharedPreferencesEditor.putBoolean("pushon",
										false);// 关闭
							}

						}

						mSharedPreferencesEditor.commit();

						// The update check starts only when compareVersion of the server code
						// against the installed version name is positive and the device is on
						// Wi-Fi; on mobile data nothing happens.
						int resultVersion = UpdateManager.compareVersion(code.getA_code(),
								versionName);
						if (resultVersion > 0) {
							boolean isWifi = NetUtil.isWIFI(this);
							if (isWifi) {
								UpdateAppManager updateManager=new UpdateAppManager(this);
								UpdateApkInfoDto udto=new UpdateApkInfoDto();
								udto.setUrl(code.getA_url());
								
								updateManager.checkUpdateInfo(udto);
								
							}
						}

					}
				} catch (Exception e1) {

					e1.printStackTrace();
				}
				break;
			case 50:// 非唯一登入处理
				try {
					UserInfo mUserInfo = (UserInfo) obj;

					// A success "1" reply replaces Const.sid only with a non-empty session id;
					// success "0" shows the server's message in a dialog that logs the user out.
					if (mUserInfo.success != null
							&& mUserInfo.success.equals("1")) {
						main_sid = mUserInfo.getSid();

						if (!main_sid.equals("")) {
							Const.sid = main_sid;
						}
						Log.i("map3_tag", "main_sid:" + main_sid + " Const.sid:"
								+ Const.sid);

					} else if (mUserInfo.success != null
							&& mUserInfo.success.equals("0")) {
						msg = mUserInfo.getMessage();
						inidialog(THREE_LOGIN);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;

			case 71:
				try {
					BaiduPushDto psuh = (BaiduPushDto) obj;
					// Only logs the bind result; a null success value throws and is caught.
					if ("1".equals(psuh.getSuccess().toString())) {
						Log.w("1", "绑定成功");
						System.out.println("绑定成功");
					} else if ("0".equals(psuh.getSuccess().toString())) {
						Log.w("0", "绑定失败");
						System.out.println("绑定失败");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}

			try {
				// The dialog shared by all requests is closed only after the code-42 reply has set
				// isture, so earlier replies leave it showing.
				if (null != progressDialog && progressDialog.isShowing()) {
					if (isture) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Scales the picture to mins by mins (a non-square picture is stretched), draws a filled
	 * circle centred at mins/2 with radius mins/2, then paints the picture through it. For 170 the
	 * circle sits at 85,85 with radius 85. Any exception, such as a null bitmap, returns null.
	 */
	public Bitmap createCircleImage(Bitmap resource, int mins) {
		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			int width = resource.getWidth();
			int height = resource.getHeight();
			float s;
			s = mins / (width < height ? width : height);
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);
			source = Bitmap.createScaledBitmap(resource, mins, mins, true);
			target = Bitmap.createBitmap(mins, mins, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target);
			canvas.drawCircle(mins / 2, mins / 2, mins / 2, paint);
			// SRC_IN keeps the picture's pixels only where the circle was drawn, leaving the
			// corners transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, 0, 0, paint);
			myLruCache.addBitmapCache("user_image", target);
			return target;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The dialog cannot be cancelled and shows only a confirm button, so the user must press it; a
	 * kind not handled below shows only the title.
	 */
	public void inidialog(int source) {
		try {
			final MyDialog my = new MyDialog(this);

			my.setTitle(getResources().getString(R.string.notice));
			my.setMessageSize(18);
			my.setCancelable(false);
			my.setNegativeButtonGone();
			switch (source) {
			case ANOTHER_LOGIN:
				my.setMessage(getResources().getString(
						R.string.areyousurekicked));

				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Wiping the password and user id stops automatic login; the
								// huiyiguan_choose preferences are emptied as well, and finishing
								// this screen keeps back from returning to it.
								mSharedPreferencesEditor.putString("password",
										"");
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();

								SharedPreferences huiyiguan_choose = getSharedPreferences(
										"huiyiguan_choose", MODE_PRIVATE);

								SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
										.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();

								Intent intent = new Intent(MainActivity.this,
										LoginActivity.class);

								startActivity(intent);
								finish();

							}
						});
				break;
			case NULL_JIAOCAI:
				my.setMessage(getResources().getString(
						R.string.areyousurekeepregister));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The extras tell JiaoCaiActivity it was reached because no
								// textbook was chosen, with login_type "02".
								Intent intent = new Intent(MainActivity.this,
										JiaoCaiActivity.class);
								intent.putExtra("MAINACTIVITY_NULL_JIAOCAI",
										true);
								intent.putExtra("login_type", "02");
								startActivity(intent);
								finish();
							}
						});

				break;

			case THREE_LOGIN:
				// Shows the message saved from the failed code-50 reply, then logs out the same
				// way as ANOTHER_LOGIN.
				my.setMessage(msg);
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mSharedPreferencesEditor.putString("password",
										"");
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();

								SharedPreferences huiyiguan_choose = getSharedPreferences(
										"huiyiguan_choose", MODE_PRIVATE);

								SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
										.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();

								Intent intent = new Intent(MainActivity.this,
										LoginActivity.class);

								startActivity(intent);
								finish();
							}

						});

				break;
			case USER_ROLE_CLOSE:
				my.setMessage("权限不可用");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Notice-only kinds just close the dialog.
								my.dismiss();
							}

						});

				break;

			case USER_ROLE_COUNT:
				my.setMessage("次数已用尽");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								my.dismiss();
							}

						});

				break;
			case USER_ROLE_TIME:
				my.setMessage("时间已到期");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								my.dismiss();
							}

						});

				break;
			case USER_ROLE_ZHENGSHIYONGHU_APPYONGHU:
				my.setMessage(	"您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								my.dismiss();
							}

						});

				break;

			default:
				break;
			}

			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void StartBaiduPush() {
		try {
			// Loads the push log text into the shared Utils cache before the service starts.
			Utils.logStringCache = Utils.getLogText(getApplicationContext());

			Resources resource = this.getResources();
			String pkgName = this.getPackageName();

			// Push: 以apikey的方式初始化Push服务
			PushManager.startWork(getApplicationContext(),
					0, Utils.getMetaValue(this,
							"api_key"));

			// Push: 设置Notification栏构造器
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					getApplicationContext(), resource.getIdentifier(
							"notification_custom_builder", "layout",
							pkgName), resource.getIdentifier(
							"notification_icon", "id", pkgName),
					resource.getIdentifier("notification_title", "id",
							pkgName), resource.getIdentifier(
							"notification_text", "id", pkgName));
			// The layout and view ids are looked up by name at run time; a name missing from the
			// resources yields 0. Notifications cancel themselves on tap and use the default sound
			// and vibration.
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier(
					"simple_notification_icon", "drawable", pkgName));
			// The builder is registered under id 1.
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles push callbacks by tag: "onBind" uploads the binding through MyTask and "onMessage"
	 * posts a notification; any other tag does nothing, and a null tag throws and is caught.
	 */
	public void updateContent(Context context, HashMap<String, String> map,
			String tag) {
		try {
			if (tag.equals("onBind")) {

				// The upload runs off the main thread.
				MyTask myTask = new MyTask(map);
				myTask.execute(null, null, null);
			} else if (tag.equals("onMessage")) {

				String ns = Context.NOTIFICATION_SERVICE;

				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

				int icon = R.drawable.ic_launcher;

				CharSequence tickerText = "分豆教育";

				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon,
						tickerText, when);

				// 把Context对象、通知标题、和通知内容这些详细信息放到Notification对象里

				// 跳转到特定的activity
				Context context2 = getApplicationContext();

				// The push "message" becomes the title and "customContentString" the text; tapping
				// the notification opens LoginActivity.
				CharSequence contentTitle = map.get("message");

				CharSequence contentText = map.get("customContentString");

				Intent notificationIntent = new Intent(this, LoginActivity.class);

				PendingIntent contentIntent = PendingIntent.getActivity(this,
						0, notificationIntent, 0);

				notification.setLatestEventInfo(context2, contentTitle,
						contentText, contentIntent);

				notification.defaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE;

				// Using the fixed id 1 makes each new push message replace the previous one
				// instead of stacking.
				mNotificationManager.notify(1, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("======", "主界面销毁");
		// The isRecycled checks and the nulling keep a bitmap from being recycled twice.
		if (source != null && !source.isRecycled()) {
			source.recycle();
			source = null;
		}

		if (target != null && !target.isRecycled()) {
			target.recycle();
			target = null;
		}
		System.gc();

	}

	@Override
	public void onBackPressed() {
		// The first press only shows the exit tip; the second finishes every activity in
		// allActivity1 that is not already finishing.
		count++;
		if (count == 1) {
			Toast.makeText(mContext,
					getResources().getString(R.string.exittip), Toast.LENGTH_SHORT).show();
		} else if (count == 2) {
			for (Activity ac : allActivity1) {
				if (!ac.isFinishing()) {
					ac.finish();
				}

			}
		}

	}

	/**
	 * Gate for dismissing the progress dialog in refresh; cleared before each code-42 request and
	 * set by its reply.
	 */
	private boolean isture = false;

	/**
	 * Uploads the push binding to the app's server; created only by updateContent for the "onBind"
	 * tag.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		HashMap<String, String> map1 = new HashMap<String, String>();

		public MyTask(HashMap<String, String> map1) {
			this.map1 = map1;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// 在绑定之前，先获取默认的pref
				PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);
				// The keys here are "userId" and "channelId", spelled differently from the
				// "userID" key used elsewhere in this class.
				String userId = map1.get("userId");
				mSharedPreferencesEditor.putString("baidu_userId", userId);
				mSharedPreferencesEditor.commit();

				String channelId = map1.get("channelId");
				// 上传至自己服务器
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("channelId", channelId);
				map.put("username",
						mSharedPreferences.getString("username", ""));
				map.put("password",
						mSharedPreferences.getString("password", ""));
				map.put("terminal", "a"); // ios i or android a
				map.put("model", mSharedPreferences.getString("deviceID", "")); // 设备的id;
				System.out.println("设备的id;"
						+ mSharedPreferences.getString("deviceID", ""));
				System.out.println("username"
						+ mSharedPreferences.getString("username", ""));
				// The release field joins the SDK level and the release string with a comma.
				map.put("release", Build.VERSION.SDK_INT + ","
						+ Build.VERSION.RELEASE); // 系统的版本

				// The request is issued from this background thread; its reply arrives in refresh
				// case 71, which only logs the result.
				getData(map, 71);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

}
