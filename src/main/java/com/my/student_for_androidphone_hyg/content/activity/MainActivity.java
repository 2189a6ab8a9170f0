package com.my.student_for_androidphone_hyg.content.activity;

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
import android.provider.Settings;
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
import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone_hyg.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone_hyg.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone_hyg.content.activity.Setting.SettingActivity2;
import com.my.student_for_androidphone_hyg.content.dto.BaiduPushDto;
import com.my.student_for_androidphone_hyg.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone_hyg.content.dto.BookDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.service.DataBaseHelper;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.NetUtil;
import com.my.student_for_androidphone_hyg.content.util.Utils;
import com.my.student_for_androidphone_hyg.content.view.BadgeView;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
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
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
	private ImageView imgPersonPhoto;
	private TextView tvNickName, tvLevel, tvFendou, tvHuiXueXing,tvMessageCount;
	private Button  btRenWuTa,btnGuoZiJian,btnFengShenBang,
	btnDangAnGuan,btnHuiYiGuan,btnLianGongFang,btnZhuangYuanLou,btnYanWuChang,btnMessage;
	private RelativeLayout rlRenWuTa;
	private BadgeView badge,badgeMessage;
	private SharedPreferences sp,defaultSharedPreferences;
	private String msg;
	private final int ANOTHER_LOGIN = 1;
	private final int NULL_JIAOCAI = 2;
	private final int THREE_LOGIN = 3;
	private final int USER_ROLE_CLOSE = 4;
	private final int USER_ROLE_COUNT = 5;
	private final int USER_ROLE_TIME = 6;

	private final int NOTIME = 9;

	private final int USER_ROLE_ZHENGSHIYONGHU_APPYONGHU = 7;
	private final int QUIT = 8;
	private int count = 0;
	private String renwuta_zongshu = "";
	private Timer mTimer = new Timer();
	public boolean isRun = false;
	Bitmap source = null;
	public String TAG = "2015-07-10,MainActivity";
	Bitmap target = null;
	private String userId = "", channelId = "";
	private int count_xingwei = 0;
	private  boolean isture=false;
	private int noHasNetCount = 0;

	@Override
	public void onProvideAssistData(Bundle data) {
		super.onProvideAssistData(data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mTimer.cancel();
		mTimer = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Const.STARTTIME = System.currentTimeMillis();
		myLruCache.clearCache();

		/**
		 * 行为监测
		 */
		count_xingwei ++;
		if(count_xingwei==1){
			//首次进入主界面
			SendXingWei(Const.XINGWEI_LOGININ,"",null);
		}

		/* 获取屏幕的宽和高 */


		DisplayMetrics metric = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(metric);

		int width = metric.widthPixels;  // 屏幕宽度（像素）

		int height = metric.heightPixels;  // 屏幕高度（像素）

		float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

		int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

		Log.i("bug","width =" + width +  ";height =" + height + ";屏幕密度 =" +density + ";屏幕密度DPI =" + densityDpi);

		if(width > 2000){
			BaseSetContentView(R.layout.activity_main);
		}else {
			BaseSetContentView(R.layout.activity_main2);
		}
		isRun = true;
		initView();
	}



	private void startTimer(){
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask(){
			public void run() {
				try{
					handleProgress.sendEmptyMessage(0);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 60000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		Const.CURRENT_SCREEN_YANWUCHANG = 0;
		initData();
		startTimer();
	}


	private void checkOutDate() {
		String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username",
				mSharedPreferences.getString("username", ""));
		map.put("password",
				mSharedPreferences.getString("password", ""));
		map.put("userId",
				mSharedPreferences.getString("userID", ""));
		map.put("channelId", "");
		map.put("terminal", "a");
		map.put("model", deviceID);
		map.put("release", Build.VERSION.SDK_INT+ ","
				+ Build.VERSION.RELEASE);
		getData(map, 278);
	}

	private void initView() {
		btnGuoZiJian=(Button) findViewById(R.id.btnGuoZiJian);

		btnFengShenBang=(Button) findViewById(R.id.btnFengShenBang);
		btnDangAnGuan=(Button) findViewById(R.id.btnDangAnGuan);

		btnHuiYiGuan=(Button) findViewById(R.id.btnHuiYiGuan);
		btnLianGongFang=(Button) findViewById(R.id.btnLianGongFang);
		btnZhuangYuanLou=(Button) findViewById(R.id.btnZhuangYuanLou);
		btnYanWuChang=(Button) findViewById(R.id.btnYanWuChang);
		btRenWuTa =(Button) findViewById(R.id.btRenWuTa);
		hideMrlTitle();
		imgPersonPhoto = (ImageView) findViewById(R.id.imgPersonPhoto);
		imgPersonPhoto.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvFendou = (TextView) findViewById(R.id.tvFendou);
		tvHuiXueXing = (TextView) findViewById(R.id.tvHuiXueXing);

		tvMessageCount=(TextView) findViewById(R.id.tvMessageCount);
		tvMessageCount.setVisibility(View.GONE);

		btnMessage=(Button) findViewById(R.id.btnMessage);

		rlRenWuTa = (RelativeLayout) findViewById(R.id.rlRenWuTa);
		badge = new BadgeView(this, rlRenWuTa);
		badge.setText("0");
		badge.setX(-10);
		badge.setY(-10);
		badge.hide();

		badgeMessage=new BadgeView(this, btnMessage);
		badgeMessage.setText("0");
		badgeMessage.setX(5);
		badgeMessage.setY(-5);
		badgeMessage.hide();

		new DataBaseHelper(mContext);
	}
	Handler handleProgress = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.d("***===!!!===***", "获取任务塔消息数->userID:"+userID);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("userID", userID);
			map3.put("student_id",userID);
		}
	};

	/**
	 * @Title: initData
	 * @Description: 获取数据
	 */
	private void initData() {
		Log.i("map3_tag","请求数据之前的sid："+Const.sid);
		try {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			Log.i("map3_tag","getgerenxinxi传递的userid:"+ userID);
			isture=false;
			getData(map1, 42);
			getData(map1, 6);
			if(!"".equals(Const.sid)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("sID", Const.sid);
				map.put("count", "0");
				getData(map, 46);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getRenwutaNum(){
	}
	private void JumpActivity(int index, Context packageContext,
							  Class<?> cls) {
		/*
		 * 首先是判断角色，再者是判断是角色有无权限
		 */
		// "1"有权限；"0"无权限；"2"限次数；"3"限时间
		String useful = verificationUseful(index);
		Log.i("useful", useful);
		switch (useful) {
			case "1":
				// 权限可用时直接进入
				Intent intent = new Intent(packageContext, cls);
				Log.i("index", index + "");
				if (index == 4
						|| index == 3) {
					intent.putExtra("activityName", "MainActivity");
				}
				startActivity(intent);
				break;
			case "0":
				// 权限不可用时：
				// 有权限提示开通权限，无权限提示账号未开通
				if (Const.USER_TYPE.equals("1")
						|| Const.USER_TYPE.equals("12")
						|| Const.USER_TYPE.equals("11")) {// 如果角色到期，需提示权限不可用。（禁用）
					Log.i("111111111111111", "0");

					if(index==8){
						inidialog(USER_ROLE_ZHENGSHIYONGHU_APPYONGHU);
					} else {
						inidialog(USER_ROLE_CLOSE);
					}
				} else {
					// 判断角色是否为空或者为默认角色
					if (Const.USER_TYPE.equals("")
							|| Const.USER_TYPE != null) {
						showToast(getResources().getString(
								R.string.NoInternet));
					} else {
						showToast(getResources().getString(
								R.string.NoInternet));
					}
				}
				break;
			case "2":
				// 获取角色次数，看剩余次数
				int usefulCount = Integer
						.parseInt(verificationUsefulCount(index));
				// 保存角色剩余次数

				saveUserLaveCount(index, usefulCount);
				if (index == 0) {
					// 获取意见反馈角色
					int usefulCount2 = Integer
							.parseInt(verificationUsefulCount(4));
					Log.d("===次数===", "usefulCount2 : " + usefulCount2);
					// 保存意见反馈角色剩余次数
					saveUserLaveCount(4, usefulCount2);
					// 获取我要提问角色
					int usefulCount3 = Integer
							.parseInt(verificationUsefulCount(3));
					// 保存我要提问角色剩余次数
					saveUserLaveCount(3, usefulCount3);
					Log.d("===次数===", "usefulCount3 : " + usefulCount3);
				}


				Intent limt_count = new Intent(packageContext, cls);
				if (index == 4
						|| index == 3) {
					limt_count.putExtra("activityName", "MainActivity");

				}
				startActivity(limt_count);
				break;
			case "3":
				// 限时间
				boolean usefutTime = verificationUsefulTime(index);
				if (usefutTime) {
					Intent limt_time = new Intent(packageContext, cls);
					if (index == 4
							|| index == 3) {
						limt_time.putExtra("activityName", "MainActivity");
					}
					startActivity(limt_time);
				} else {
					inidialog(USER_ROLE_TIME);
				}
				break;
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

	@Override
	public void onClick(View v) {
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(getResources().getString(R.string.NoInternet));
			noHasNetCount++;
			return;
		}else {
			int id = v.getId();
			if(noHasNetCount>0){
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				isture=false;
				getData(map1, 42);
			}
			switch (id) {
			case R.id.btnDangAnGuan:
			case R.id.vDangAnGuan:
				buydialog();
				break;
			case R.id.vbtnzhuangyuanlou: // 庄园楼
			case R.id.btnZhuangYuanLou:
			case R.id.vZhuangYuanLou:
				buydialog();
				break;
			case R.id.btnFengShenBang:
			case R.id.vFengShenBang:
				buydialog();
				break;
			case R.id.btnGuoZiJian:
			case R.id.vGuoZiJian: // 国子监
				buydialog();
				break;
			case R.id.vYanWuChang: // 燕武场
			case R.id.btnYanWuChang:
				buydialog();
				break;
			case R.id.vRenWuTa:
			case R.id.btRenWuTa:
				buydialog();
				break;
			case R.id.btnLianGongFang:
			case R.id.vLianGongFang:
				buydialog();
				break;

			// 我的设置界面
			case R.id.imgPersonPhoto:
			case R.id.btnSetting:
				@SuppressWarnings("deprecation")
				int year = Calendar.getInstance().get(Calendar.YEAR)-1900;
				if( (year-93) <= 0){
					alertDialog(getResources().getString(
							R.string.datetip));
				}else{
					Intent setting_second = new Intent(MainActivity.this, SettingActivity2.class);
					startActivity(setting_second);
				}
				break;

			case R.id.btnHuiYiGuan:
			case R.id.rlHuiYiGuan: // 会议管
				startActivity(new Intent(this, HuiYiGuanActivity.class));
				break;



			case R.id.btnCustomerService:
				startActivity(new Intent(MainActivity.this,
						KefuActivity.class));
				break;

			case R.id.btnMessage:
				startActivity(new Intent(MainActivity.this,MessageActivity.class));
				break;
			}
		}
	}


	private void buydialog(){
		final MyDialog myDialog=new MyDialog(this,1);
		myDialog.setTitle("提示");
		myDialog.setMessage("亲，这个功能是付费的哦！\n购买请拨打 400-0000-000");
		myDialog.setCancelable(false);
		myDialog.setFeatureDrawable(0,getResources().getDrawable(R.drawable.fufei));
		myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.cancel();
			}
		});
		myDialog.setNegativeButtonGone();
		myDialog.show();
	}

	@Override
	public void refresh(Object... param) {
		int type_protocol = (Integer) param[0];
		Object obj = param[1];
		if(null!=obj){
			switch (type_protocol) {
				case 6:
					try {
						UserInfo mUserInfo = (UserInfo) obj;
						if("1".equals(mUserInfo.success)){
							Log.i("mainactivity","昵称："+mUserInfo.getNick()+"  用户名："+mUserInfo.getUsername());
							String nick = "";
							if(mUserInfo.getNick()!=null&&!"".equals(mUserInfo.getNick())){
								nick = mUserInfo.getNick();
							}else {
								nick = mUserInfo.getUsername();
							}
							tvNickName.setText("昵称："+nick);
							tvLevel.setText("等级：Lv." + mUserInfo.getLevel());
							tvFendou.setText("分豆币：" + mUserInfo.getFendoubi());
							tvHuiXueXing.setText("慧学星：" + mUserInfo.getZuanshi());
							// 头像优先从缓存读取
							if(myLruCache.getBitmapLruCache("user_image")!=null){

								target = myLruCache.getBitmapLruCache("user_image");
								imgPersonPhoto.setImageBitmap(target);
							}else {
								ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCacheExtraOptions(480,800).build();
								ImageLoader.getInstance().init(config);
								ImageLoader.getInstance().loadImage(mUserInfo.getPic(),new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {

									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap bitmap) {
										Bitmap tmp = createCircleImage(bitmap,170);
										imgPersonPhoto.setImageBitmap(tmp);
									}

									@Override
									public void onLoadingCancelled(String s, View view) {

									}
								});
							}

							mSharedPreferencesEditor.putString("student_name", mUserInfo.getStudent_name());
							mSharedPreferencesEditor.putString("pic_name", mUserInfo.getPic_name());
							mSharedPreferencesEditor.putString("zuanshi", mUserInfo.getZuanshi());
							mSharedPreferencesEditor.putString("fendoubi", mUserInfo.getFendoubi());
							mSharedPreferencesEditor.putString("jingyan", mUserInfo.getJingyan());
							mSharedPreferencesEditor.putString("level", mUserInfo.getLevel());
							mSharedPreferencesEditor.putString("nick", mUserInfo.getNick());
							mSharedPreferencesEditor.putString("xueduan", mUserInfo.getXueduan());
							mSharedPreferencesEditor.putString("uName", mUserInfo.getUsername());

							Const.CURRENT_XUEDUAN = mUserInfo.getXueduan();

							mSharedPreferencesEditor.commit();
							Log.i("MY", "返回值存储");
						}else{
							Log.i("MY", "返回数据失败");
							showToast(mUserInfo.message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 42:
					isture=true;
					try {
						BookAndSubjectBuy bookAndSubjectBuy =(BookAndSubjectBuy) obj;
						List<BookDto> bookDtoList=bookAndSubjectBuy.getBookDtoList();
						List<String> buyedList= bookAndSubjectBuy.getBuyedList();
						if(bookAndSubjectBuy.success.equals("2"))
						{
							inidialog(NULL_JIAOCAI);
						}else if(bookAndSubjectBuy.success.equals("1")) {
							for (int i = 0; i < bookDtoList.size(); i++) {
								if (bookDtoList.get(i).getCourseID().equals("02"))
									Const.Mathbook = bookDtoList.get(i);
								else if (bookDtoList.get(i).getCourseID().equals("01"))
									Const.Englishbook = bookDtoList.get(i);
								else if (bookDtoList.get(i).getCourseID().equals("03"))
									Const.Physicalbook = bookDtoList.get(i);
								else if (bookDtoList.get(i).getCourseID().equals("05"))
									Const.Biologybook = bookDtoList.get(i);
								else if (bookDtoList.get(i).getCourseID().equals("04"))
									Const.Chemistrybook = bookDtoList.get(i);
							}
							Const.BUYED.clear();
							for(int j = 0 ; j< buyedList.size() ; j ++) {
								if(!buyedList.get(j).equals("07"))
								Const.BUYED.add(buyedList.get(j));
							}
						}else if(bookAndSubjectBuy.success.equals("0")){
							showToast(bookAndSubjectBuy.message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 46:
					try {
						ReportDto reportDto = (ReportDto) obj;
						if (reportDto.success.equals("1")) {
							if(reportDto.getState().equals("1"))
							{
								if(!reportDto.getWeiduCount().equals("0")) {
									int weiducount = Integer.parseInt(reportDto.getWeiduCount());
									if (weiducount > 99)
										badgeMessage.setText("99+");
									else
										badgeMessage.setText(reportDto.getWeiduCount());
									badgeMessage.show();
								}else {
									badgeMessage.hide();
								}
							}else if(reportDto.getState().equals("2"))
							{

							}
						} else if (reportDto.success.equals("0")) {
							showToast(reportDto.message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 278:
					UserInfo userInfo = (UserInfo)obj;
					if(userInfo.success.equals("1")){
						int exxcess=Integer.parseInt(userInfo.getShengyu_time());
						if(exxcess==0){
							if(progressDialog!=null){
								progressDialog.dismiss();
							}
							inidialog(NOTIME);
						}
					}

					break;
				case 71://百度推送
					try {
						BaiduPushDto baidu = (BaiduPushDto) obj;
						if ("1".equals(baidu.getSuccess().toString()))
						{
							Log.w("1", "绑定成功");
							System.out.println("绑定成功");
						}
						else if ("0".equals(baidu.getSuccess().toString())){
							Log.w("0", "绑定失败");
							System.out.println("绑定失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 250:
					Log.i("===xingwei===", "行为添加成功");
					break;
				default:
					break;
			}
			try {
				if (progressDialog != null && progressDialog.isShowing() && isture) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Bitmap createCircleImage(Bitmap resource, int mins) {
		try{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			final int width = resource.getWidth();
			final int height = resource.getHeight();
			final int min = width < height ? width : height;
			final float factor = mins / min;
			Matrix matrix = new Matrix();
			matrix.postScale(factor, factor);
			source = Bitmap.createScaledBitmap(resource, mins, mins, true);
			target = Bitmap.createBitmap(mins, mins, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target);
			canvas.drawCircle(mins / 2, mins / 2, mins / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, 0, 0, paint);
			myLruCache.addBitmapCache("user_image", target);
			return target;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @Description: 提示框
	 * @param source 提示类型
	 */
	@SuppressWarnings("deprecation")
	public void inidialog(final int source) {
		try{
			final MyDialog my = new MyDialog(this, 2);
			my.setTitle(getResources().getString(
					R.string.notice));
			my.setMessageSize(18);
			my.setCancelable(false);
			my.setNegativeButtonGone();
			switch (source) {
				case ANOTHER_LOGIN://另一台设备重复登录
					my.setMessage(getResources().getString(
							R.string.areyousurekicked));
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSharedPreferencesEditor.putString("password", "");
							mSharedPreferencesEditor.putString("userID", "");
							mSharedPreferencesEditor.commit();
							SharedPreferences sharedPreferences_huiyiguan = getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor_huiyiguan =sharedPreferences_huiyiguan.edit();
							editor_huiyiguan.clear();
							editor_huiyiguan.commit();
							Intent intent = new Intent(MainActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
					break;
				case NULL_JIAOCAI://没有报名教材跳转选择年级页面
					my.setMessage(getResources().getString(
							R.string.areyousurekeepregister)
					);
					my.setPositiveButton(getResources()
							.getString(R.string.comfirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this,
									JiaoCaiActivity.class);
							intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", true);
							intent.putExtra("login_type", "02");
							startActivity(intent);
							finish();
						}
					});
					break;
				case THREE_LOGIN://被踢出系统
					my.setMessage(msg);
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSharedPreferencesEditor.putString("password", "");
							mSharedPreferencesEditor.putString("userID", "");
							mSharedPreferencesEditor.commit();
							SharedPreferences sharedPreferences_huiyiguan = getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor_huiyiguan =sharedPreferences_huiyiguan.edit();
							editor_huiyiguan.clear();
							editor_huiyiguan.commit();
							Intent intent = new Intent(MainActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
					break;
				case USER_ROLE_CLOSE://角色不可用
					my.setMessage("权限不可用");
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							my.dismiss();
						}
					});
					break;
				case USER_ROLE_COUNT://次数用尽
					my.setMessage("次数已用尽");
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							my.dismiss();
						}
					});
					break;
				case USER_ROLE_TIME://时间已到期
					my.setMessage("时间已到期");
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							my.dismiss();
						}
					});
					break;
				case USER_ROLE_ZHENGSHIYONGHU_APPYONGHU://正式用户App用户
					my.setMessage("您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~");
					my.setPositiveButton(getResources().getString(
							R.string.comfirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							my.dismiss();
						}
					});
					break;
				case NOTIME://剩余时间用尽，确认后退出应用
					my.setMessage(getResources().getString(R.string.notime));
					my.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dodoExit();
						}
					});
					break;
				default:
					break;
			}
			my.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 开启百度个推
	 */
	@SuppressWarnings("deprecation")
	private void StartBaiduPush()
	{
		try {
			Utils.logStringCache = Utils.getLogText(getApplicationContext());
			Resources resource = this.getResources();
			String pkgName = this.getPackageName();
			// Push: 以apikey的方式登录
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(this, "api_key"));
			// Push: 设置自定义的通知样式
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					getApplicationContext(),
					resource.getIdentifier(
							"notification_custom_builder", "layout",
							pkgName),
					resource.getIdentifier("notification_icon",
							"id", pkgName),
					resource.getIdentifier("notification_title",
							"id", pkgName),
					resource.getIdentifier("notification_text",
							"id", pkgName));
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_SOUND);
			cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier(
					"simple_notification_icon", "drawable", pkgName));
			// 通知栏样式设置为下面的ID
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理推送回调：绑定时上报推送信息，收到消息时弹出通知
	 *
	 * @param context
	 * @param map
	 * @param tag
	 */
	public void updateContent(Context context, HashMap<String, String> map,
							  String tag) {
		try {
			if (tag.equals("onBind")) {
				MyTask myTask = new MyTask(map);
				myTask.execute(null, null, null);

			}else if(tag.equals("onMessage")){
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = "示例学堂";          // 状态栏显示的通知文本提示
				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText, when);

				Context appContext = getApplicationContext();
				CharSequence contentTitle = map.get("message");  // 通知栏标题
				CharSequence contentText = map.get("customContentString");      // 通知栏内容
				Intent notificationIntent = new Intent(this, LoginActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				notification.setLatestEventInfo(appContext, contentTitle, contentText, contentIntent);
				notification.defaults=notification.DEFAULT_SOUND|notification.DEFAULT_VIBRATE;  // 设置声音和震动
				//把Notification传递给 NotificationManager 。
				mNotificationManager.notify(1, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		HashMap<String, String> map1 = new HashMap<String, String>();
		public MyTask(HashMap<String, String> map1) {
			super();
			this.map1 = map1;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);
				String userId = map1.get("userId");
				mSharedPreferencesEditor.putString("baidu_userId",
						userId);
				mSharedPreferencesEditor.commit();
				String channelId = map1.get("channelId");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("channelId", channelId);
				map.put("username",
						mSharedPreferences.getString("username", ""));
				map.put("password",
						mSharedPreferences.getString("password", ""));
				map.put("usertype", "2");
				map.put("terminal", "a");
				map.put("model",
						mSharedPreferences.getString("deviceID", ""));
				System.out.println("设备的id;"+mSharedPreferences.getString("deviceID", ""));
				map.put("release", Build.VERSION.SDK_INT+ ","
						+ Build.VERSION.RELEASE);
				getData(map, 71);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("======","主界面销毁");
		if(source!=null){
			if(!source.isRecycled()){
				source.recycle();
				source = null;
			}
		}
		if(target!= null){
			if(!target.isRecycled()){
				target.recycle();
				target = null;
			}
		}
		System.gc();
	}

	@Override
	public void onBackPressed() {
		count++;
		if(count == 1){
			Toast.makeText(mContext, getResources().getString(R.string.exittip), Toast.LENGTH_SHORT).show();
		}else if(count == 2){
			for (Activity ac: allActivity1) {
				if (!ac.isFinishing())
					ac.finish();
			}
		}
	}
	}
