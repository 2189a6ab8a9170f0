/*
 * Runs phone verification for registration. The user enters a phone number, the server is asked
 * whether that number is already bound, and only if it is not is an SMS code requested while a
 * 120-second countdown replaces the request button. Answers arrive in refresh by request code: 283
 * for the duplicate check, 276 for sending the code and 277 for checking it. After 276 succeeds,
 * an SMS receiver is registered that pulls a six-digit code out of incoming messages and fills the
 * code box through a main-thread handler. On a successful 277 the phone is kept in tPhone and
 * CompleteUserInfoActivity is opened.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机验证Activity
 */
public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AuthCodeActivity";
	// 界面布局
	private EditText meditPhone;
	private EditText authCode;
	private Button btnAuthCode;
	private Button btnAuthCodeNo;
	private Button btnNext;
	private RelativeLayout register_rl;

	private EditText et;
	private String strContent;// 截取的验证码
	private ImageView imgview;

	/**
	 * Static so the verified number outlives this activity instance; it is written only when
	 * request 277 succeeds.
	 */
	public static String tPhone = "";// 静态变量保存验证手机
	/**
	 * Read from the phone box when the code is requested and again in checkEdit, so request 277
	 * uses the number currently typed.
	 */
	private String mPhone;// 输入的手机号码
	private String mAuthCode;// 输入的验证码

	// 判断验证码的正则表达
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

	// 短信广播
	private Handler handler;
	private IntentFilter filter2;
	private BroadcastReceiver smsReceiver;

	// 定时器handler
	private Timer mTimer = new Timer();
	/**
	 * Seconds left on the countdown; each tick lowers it before display, and timeCancel restores
	 * it to 120.
	 */
	private int countTime = 120;

	/**
	 * Created on the main thread along with the activity, so ticks posted from the Timer thread
	 * update the button on the UI thread. For example, the first tick shows 119s, the tick at
	 * about 120 seconds shows 0s, and the next tick drops the count to -1 and ends the countdown.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			countTime--;
			if (countTime >= 0) {
				btnAuthCodeNo.setText(countTime + "s后重新获取");
			} else {
				timeCancel();
			}
		};
	};

	// 限制输入
	public InputFilter input = new InputFilter() {
		// Strips spaces from inserted text before LengthFilter(11) sees it; an empty source, as
		// with deletions, returns null so the edit is accepted unchanged.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Log.d(TAG, "src:" + source + ";start:" + start + ";end:" + end);
			Log.d(TAG, "dest:" + dest + ";dstart:" + dstart + ";dend:" + dend);
			if (source.length() < 1)
				return null; // 保留原字符
			else {
				char[] temp = source.toString().toCharArray();
				int sourceLen = temp.length;
				char[] result = new char[sourceLen];
				int count = 0;
				for (int i = 0; i < sourceLen; i++) {
					if (temp[i] != ' ') {
						result[count++] = temp[i];
					}
				}
				return String.valueOf(result).trim();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_authcode);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		meditPhone = (EditText) findViewById(R.id.editPhone);
		meditPhone.setFilters(new InputFilter[] { input,
				new InputFilter.LengthFilter(11) });
		authCode = (EditText) findViewById(R.id.authCode);
		btnAuthCode = (Button) findViewById(R.id.btnAuthCode);
		btnAuthCodeNo = (Button) findViewById(R.id.btnAuthCode_No);
		btnNext = (Button) findViewById(R.id.btnNext);
		register_rl = (RelativeLayout) findViewById(R.id.register_rl);
		imgview=(ImageView) findViewById(R.id.img_state);
		// phoneRight is given the phone box, the status image and the request button; it is called
		// again in onResume.
		phoneRight(meditPhone,imgview,btnAuthCode);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		mPhone = "";
		mAuthCode = "";

		touchPinMuCloseJianPan(register_rl);


	}

	// 定时器
	private void startTimer() {
		// A cancelled java.util.Timer cannot schedule again, so each countdown needs a new one.
		mTimer = new Timer();
		btnAuthCode.setVisibility(View.INVISIBLE);
		btnAuthCodeNo.setVisibility(View.VISIBLE);
		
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

		// The first tick fires at once and then every 1000 ms, each one posting message 0 to
		// handleProgress.
		mTimer.schedule(mTimerTask, 0, 1000);
		
	}

	// 停止定时器
	private void timeCancel(){
		// Also called when request 276 fails, which gives the user the request button back at
		// once.
		if(mTimer != null){
			mTimer.cancel();
			btnAuthCode.setVisibility(View.VISIBLE);
			btnAuthCodeNo.setVisibility(View.INVISIBLE);
			countTime = 120;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Drops queued ticks so that none reach the views after destruction; the receiver is
		// unregistered only if initSMS ran.
		handleProgress.removeCallbacksAndMessages(null);
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		Log.i("httpGetQuery", "注销短信广播");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		phoneRight(meditPhone,imgview,btnAuthCode);
		super.onResume();

	}

	/**
	 * 事件监听
	 */

	@Override
	public void onClick(View arg0) {
		int i = arg0.getId();
		switch (i) {
			case R.id.btnAuthCode:// 获取验证码
				// The number is sent for the duplicate check without its format being checked
				// here.
				mPhone = String.valueOf(meditPhone.getText()).trim();
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("student_phone",mPhone);
				Log.i("abc", mPhone+" ; 发送");
				getData(maps, 283);//手机号码去重校验

				break;
			case R.id.btnNext:// 下一步
				// The code is sent only after checkEdit passes, and checkEdit re-reads the phone
				// from the box.
				if (checkEdit()) {
					mAuthCode = String.valueOf(authCode.getText()).trim();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("phone", mPhone);
					map.put("code",mAuthCode);

					Log.i(TAG,"mPhone= " + mPhone);


					getData(map, 277);

				}
				break;
		}

	}

	//网络请求协调管理中心
	@SuppressWarnings("static-access")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// When the result is null, nothing is handled and the progress dialog stays open.
		if (param[1] != null) {
			switch (type) {
				case 276:
					UserInfo userInfo = (UserInfo) param[1];
					if ("true".equals(userInfo.getSuccess())) {
						// The code is on its way: its SMS fills the box when it arrives.
						if (smsReceiver == null) {
							initSMS();
						}
					}

					if ("false".equals(userInfo.getSuccess())) {
						timeCancel();
						  Toast.makeText(this, userInfo.getMessage(), Toast.LENGTH_LONG).show();
						  Log.i("httpGetQuery", "验证码获取失败"+userInfo.getMessage());
					}

					break;
				case 277:// 验证验证码
					UserInfo userInfo7 = (UserInfo) param[1];
					if ("true".equals(userInfo7.getSuccess())) {
						tPhone = mPhone;
						Intent intent7 = new Intent(AuthCodeActivity.this, CompleteUserInfoActivity.class);
						startActivity(intent7);
						Log.i("httpGetQuery", "验证码验证成功"+tPhone );
					}

					if ("false".equals(userInfo7.getSuccess())) {
						showToast(userInfo7.getMessage());
						Log.i("httpGetQuery", "验证码验证失败");
					}

					break;
				case 283:

					UserInfo userInfo3 = (UserInfo) param[1];
					if(userInfo3 != null){//返回不为空
						// Success "1" with message "1" means the number is already bound, so
						// requesting is disabled; message "0" starts the countdown and then asks
						// for the code with request 276. Any other values do nothing.
						if ("1".equals(userInfo3.getSuccess())) {

							if("1".equals(userInfo3.getMessage())){

								imgview.setImageDrawable(getResources().getDrawable(
										R.drawable.cuo));
								btnAuthCode.setEnabled(false);
								showToast("您的手机号已经被绑定");
							}else if("0".equals(userInfo3.getMessage())){


								startTimer();
	                            HashMap<String, String> map = new HashMap<String, String>();
	                            map.put("phone", mPhone);
	                            map.put("type", "android");

								Log.i(TAG,"mPhone= " + mPhone);


	                            getData(map, 276);

							}


						}
					}

					break;
			}
			if (progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

	// 验证手机的正则表达式
	public static boolean isPhone(String phone) {
		// Accepts 11 digits: a leading 1, one of the listed two-digit prefixes, then eight more
		// digits; for example, "13812345678" matches while "12012345678" does not.
		String telRegex = "^1(3\\d|5[012356789]|8[023456789]|4[57]|7[02678])\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * 检测输入框的数据是否合法
	 * 
	 * @return 输入是否合法
	 */
	private boolean checkEdit() {
		Log.i(TAG, "获取编辑框里面字段");
		boolean flag = false;
		mPhone = String.valueOf(meditPhone.getText()).trim();
		mAuthCode = String.valueOf(authCode.getText()).trim();
		// 检测是否为空
		if (mPhone.equals("")) {
			showToast(getResources().getString(R.string.Phone_cannot_null));
		} else if (!isPhone(mPhone)) {
			showToast(getResources().getString(R.string.Phone_Failed));
		} else if (mAuthCode.equals("")) {
			showToast("验证码不能为空！");
		} else {
			flag = true;
		}
		return flag;
	}

	public void initSMS() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				authCode.setText(strContent);
			}
		};

		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Requests the highest receiver priority for the SMS_RECEIVED action.
		filter2.setPriority(Integer.MAX_VALUE);

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU in the "pdus" extra is decoded separately, so the code must lie wholly
				// within one part's body.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");

				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);

					String message = sms.getMessageBody();
					Log.d("logo", "message     " + message);

					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);

					// Messages without a sender address are ignored; for the rest, each part
					// yields at most its first match, and a later part or message overwrites
					// strContent.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							// strContent is set first, and the text update is then handed to
							// handler, which writes it into the code box.
							handler.sendEmptyMessage(1);
						}
					}

				}
			}
		};

		registerReceiver(smsReceiver, filter2);

	}

	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// Matches exactly six digits that do not touch other digits: "code 123456." yields
		// "123456", while "1234567" yields nothing. The first match is returned, and null is
		// returned otherwise or for empty input.
		String patternCode = patternCoder;
		Pattern p = Pattern.compile(patternCode);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

}
