/*
 * Drives the login screen: on creation it asks the server for version and settings data, and on
 * each resume it refills the saved username and, if remembered, the password. Pressing login
 * validates the inputs and sends the credentials. Each server reply is handled in refresh under
 * the same code that was passed to getData. A successful login stores the profile in
 * mSharedPreferences, then either reuses Const.sid or requests one, and finally opens MainActivity
 * or UserInfoActivity. The version reply stores sound and push flags and may start an app update,
 * asking first when the device is not on Wi-Fi.
 */
package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.AuthCodeActivity;
import com.my.student_for_androidphone.content.activity.Register.FindPassword;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = LoginActivity.class.getSimpleName();
	private EditText meditUserName, meditPassword;
	private RelativeLayout login_rl;
	private String mUserName, mPassword;
	private String mXueDuan;
	/**
	 * Dialog source for inidialog, used when the login reply reports a shengyu_time of 0.
	 */
	private final int NOTIME = 1;
	/**
	 * Back presses so far; it is never reset, so only the first two presses have any effect.
	 */
	private int count = 0;// 退出时用到的位置记录
	private CheckBox savename_cb;
	/**
	 * Sid taken from the reply to request 50 and also copied into Const.sid.
	 */
	private String main_sid = "";
	/**
	 * Dialog source for inidialog, used when a newer version exists but the device is not on
	 * Wi-Fi.
	 */
	private final int NO_WIFI = 2;
	/**
	 * Kept as a field because the NO_WIFI dialog's positive button reads it later, after refresh
	 * has already returned.
	 */
	private String down_url;
	/**
	 * Set from the login reply in case 3 and read in case 50 to decide whether the profile must be
	 * checked before leaving.
	 */
	private String utype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_login);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData runs before checkLogin on every resume, so returning to this screen resets the
		// fields from preferences and discards any password typed but not saved.
		initData();
		checkLogin();
	}

	/**
	 * The savepass flag decides the password field: true restores the stored password (empty if
	 * none was stored), false clears it, and the checkbox is set to match.
	 */
	private void checkLogin() {
		String password = mSharedPreferences.getString("password", "");
		Log.i("loginactivity", "记录的密码：" + (password.equals("") ? "无" : "已保存"));
		if (mSharedPreferences.getBoolean("savepass", false)) {
			savename_cb.setChecked(true);
			meditPassword.setText(password);

		} else {
			savename_cb.setChecked(false);
			meditPassword.setText("");
		}
	};

	private void initView() {
		// Default preferences supply the userId and channelId that login() sends; the saved
		// credentials and profile go through mSharedPreferences instead.
		defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		hideMbtnBack();
		getMbtnRight().setVisibility(android.view.View.GONE);

		meditUserName = (EditText) findViewById(R.id.editUserName);
		// Filters run in array order: input strips spaces first, then the result is capped at 50
		// characters (20 for the password below).
		meditUserName.setFilters(new InputFilter[] { input,
				new InputFilter.LengthFilter(50) });
		meditPassword = (EditText) findViewById(R.id.editPassword);
		meditPassword.setFilters(new InputFilter[] { input,
				new InputFilter.LengthFilter(20) });
		login_rl = (RelativeLayout) findViewById(R.id.login_rl);
		savename_cb = (CheckBox) findViewById(R.id.jizhu_check);

		// 获取版本号以及软件更新的地址
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", "63");
		map.put("type", "11");
		getData(map, 64);
	}

	private void initData() {
		// Cleared so values from an earlier attempt are not reused; login() reads them fresh from
		// the fields.
		mUserName = "";
		mPassword = "";
		String username = mSharedPreferences.getString("username", "");
		if (!username.equals("")) {
			meditUserName.setText(username);
		}
		Log.i("LoginActivity", "获取到的用户名：" + username);
		touchPinMuCloseJianPan(login_rl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:// 注册帐号
			startActivity(new Intent(LoginActivity.this, AuthCodeActivity.class));

			break;
		case R.id.btn_forget:
			startActivity(new Intent(LoginActivity.this, FindPassword.class));

			break;
		case R.id.btnLogin:
			login();
			break;
		}
	}

	/**
	 * Validation stops at the first failure, in this order: empty username, empty password,
	 * password shorter than six characters. For example, a trimmed password of "12345" shows the
	 * too-short toast and sends nothing.
	 */
	private void login() {
		Log.i("LoginActivity", "login()开始");
		mUserName = meditUserName.getText().toString().trim();
		mPassword = meditPassword.getText().toString().trim();

		// 0 判断密码用户名是否为空
		if (mUserName.equals("")) {
			showToast(getResources().getString(R.string.UserName_cannot_null));
			return;
		} else if (mPassword.equals("")) {
			showToast(getResources().getString(R.string.Password_cannot_null));
			return;
		} else if (mPassword.length() < 6) {
			showToast(getResources().getString(R.string.Password_cannot_less6));
			return;
		}
		Log.i("LoginActivity", "login()访问网络前");
		// ANDROID_ID is sent here as model and saved as deviceID after a successful login.
		String deviceID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", mUserName);
		map.put("password", mPassword);
		map.put("userId", defaultSharedPreferences.getString("userId", ""));
		map.put("channelId", defaultSharedPreferences.getString("channelId", ""));
		map.put("terminal", "a");
		map.put("model", deviceID);
		// Sent as "SDK_INT,RELEASE", for example "28,9".
		map.put("release", Build.VERSION.SDK_INT + ","
				+ Build.VERSION.RELEASE);

		// The reply is handled as case 3 in refresh.
		getData(map, 3);
		Log.i("LoginActivity", "login() 传递完参数");
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the parsed reply object for that request.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 3:// 登录的回调, 登陆成功后回去获取对应的 sid,
				// 去判断是否设置了相关的用户信息, 如果设置了直接跳转到MainActivity，如果没有跳转到UserInfoActivity
			UserInfo userInfo = (UserInfo) obj;
			if (userInfo != null) {
				if (userInfo.success.equals("1")) {
					// A zero shengyu_time stops the login here: nothing is saved and the NOTIME
					// dialog is shown. The value must parse as a decimal integer.
					if (Integer.parseInt(userInfo.getShengyu_time()) == 0) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						inidialog(NOTIME);
					} else {

						// The checkbox decides whether the password is kept for the next visit;
						// unchecking it removes any stored copy.
						if (savename_cb.isChecked()) {
							mSharedPreferencesEditor.putBoolean("savepass",
									true);
							mSharedPreferencesEditor.putString("password",
									mPassword);
						} else {
							mSharedPreferencesEditor.putBoolean("savepass",
									false);
							mSharedPreferencesEditor.remove("password");
						}
						mSharedPreferencesEditor.putString("username",
								mUserName);
						mSharedPreferencesEditor.putString("userID",
								userInfo.getUser_id());
						Log.i("map3_tag", "LoginActivity存的userid："
								+ userInfo.getUser_id());
						mXueDuan = userInfo.getXueduan();
						Const.CURRENT_XUEDUAN = mXueDuan;
						mSharedPreferencesEditor.putString("xueduan", mXueDuan);

						// 添加个人信息的保存
						mSharedPreferencesEditor.putString("city",
								userInfo.getCity());
						mSharedPreferencesEditor.putString("sound_effect",
								userInfo.getSound_effect());
						mSharedPreferencesEditor.putString("music",
								userInfo.getMusic());
						String deviceID = Settings.Secure.getString(
								getContentResolver(), Settings.Secure.ANDROID_ID);
						mSharedPreferencesEditor.putString("deviceID",
								deviceID);
						mSharedPreferencesEditor.putString("userID",
								userInfo.getUser_id());
						mSharedPreferencesEditor.putString("stu_name",
								userInfo.getStudent_name());
						mSharedPreferencesEditor.putString("stu_phone",
								userInfo.getStu_phone());
						mSharedPreferencesEditor
								.putString("stu_qq", userInfo.getQq());
						mSharedPreferencesEditor.putString("parent_phone",
								userInfo.getParent_phone());
						// commit writes synchronously, so case 50 below can read these profile
						// keys back from mSharedPreferences.
						mSharedPreferencesEditor.commit();
						utype = userInfo.getType();
						Const.USER_TYPE = utype;
						Log.i("MY", "登录成功后Const.sid:" + Const.sid);
						// An empty Const.sid means there is no session id yet, so one is requested
						// through case 50 before leaving. Otherwise the existing sid is reused and
						// the user goes straight on.
						if (Const.sid.equals("")) {
							Log.i("map3_tag", "请求SID啦~~");
							HashMap<String, String> map1 = new HashMap<String, String>();
							map1.put("ip", Utils.getLocalIpAddress());
							map1.put("mac", Utils.getLocalMacAddress(mContext));
							map1.put("userID", userInfo.getUser_id());
							map1.put("sid", userInfo.getUser_id());
							map1.put("type", "app");
							getData(map1, 50);
						} else {
							gotoMain();
						}
					}
				} else {
					Log.i("LoginActivity", "返回数据失败");
					showToast(userInfo.message);

				}
			} else {
				showToast("获取失败");
			}
			break;
		// Session id reply. Any exception, for example from a null reply, is caught and only
		// printed, which leaves the user on this screen.
		case 50:
			try {

				UserInfo mUserInfo1 = (UserInfo) obj;
				if (mUserInfo1.success != null
						&& mUserInfo1.success.equals("1")) {
					main_sid = mUserInfo1.getSid();
					Const.sid = main_sid;
					// For type "11" the four profile fields saved in case 3 must all be non-empty.
					// If any is missing, the profile screen opens and this activity stays in the
					// back stack, because it is not finished.
					if ("11".equals(utype)) {
						// 检查个人信息是否完整
						String stu_name = mSharedPreferences.getString(
								"stu_name", "");
						String stu_phone = mSharedPreferences.getString(
								"stu_phone", "");
						String stu_qq = mSharedPreferences.getString("stu_qq",
								"");
						String parent_phone = mSharedPreferences.getString(
								"parent_phone", "");
						if ("".equals(stu_name) || "".equals(stu_phone)
								|| "".equals(stu_qq) || "".equals(parent_phone)) {
							startActivity(new Intent(LoginActivity.this,
									UserInfoActivity.class));
						} else {
							gotoMain();
						}
					} else {
						gotoMain();
					}
					Log.i("map3_tag", "main_sid:" + main_sid + " Const.sid:"
							+ Const.sid);

				} else if (mUserInfo1.success != null
						&& mUserInfo1.success.equals("0")) {// 失败,获取SID失败
					showToast("获取失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Version and settings reply to the request sent from initView.
		case 64:
			try {
				ReportDto dto = (ReportDto) obj;
				if (dto.success.equals("1")) {
					String version = UpdateManager.getVerName(LoginActivity.this);
					mSharedPreferencesEditor.putString("app_version",
							dto.getA_code());
					mSharedPreferencesEditor.putString("app_version_url",
							dto.getA_url());

					// For soundon, null or empty keeps the stored choice, with a default of true,
					// so true is written when the key was never set. "0" means off, and any other
					// value, such as "1", means on.
					if (dto.getSoundon() == null
							|| dto.getSoundon().equals("")) {
						// 当获取的值为空时从本地取出用户选择
						if (Boolean.valueOf(mSharedPreferences.getBoolean(
								"soundon", true))) {
							mSharedPreferencesEditor.putBoolean("soundon", true);
						} else {
							mSharedPreferencesEditor
									.putBoolean("soundon", false);
						}

					} else {
						if (dto.getSoundon().equals("0")) {
							mSharedPreferencesEditor.putBoolean("soundon",
									false);
						} else {
							mSharedPreferencesEditor.putBoolean("soundon", true);
						}
					}

					// pushon follows the same rule as soundon.
					if (dto.getPushon() == null || dto.getPushon().equals("")) {
						// 当获取到的值为空，从本地取出用户选择
						if (Boolean.valueOf(mSharedPreferences.getBoolean(
								"pushon", true))) {
							mSharedPreferencesEditor.putBoolean("pushon", true);
						} else {
							mSharedPreferencesEditor
									.putBoolean("pushon", false);
						}
					} else {
						if (dto.getPushon().equals("0")) {
							mSharedPreferencesEditor.putBoolean("pushon", false);
						} else {
							mSharedPreferencesEditor.putBoolean("pushon", true);
						}
					}
					mSharedPreferencesEditor.commit();
					Const.NET_VERSION = dto.getA_code();
					// Only a strictly newer server version triggers an update; equal or older
					// versions do nothing.
					if (UpdateManager.compareVersion(Const.NET_VERSION, version) > 0) {
						// 有新版本
						boolean is_wifi = NetUtil.isWIFI(LoginActivity.this);
						down_url = dto.getA_url();
						// On Wi-Fi the update starts at once; otherwise the user is asked first
						// through the NO_WIFI dialog.
						if (is_wifi) {
							UpdateAppManager updateManager = new UpdateAppManager(
									LoginActivity.this);
							UpdateApkInfoDto udto = new UpdateApkInfoDto();
							udto.setUrl(down_url);
							updateManager.checkUpdateInfo(udto);
						} else {
							inidialog(NO_WIFI);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Runs after every case, so the progress dialog closes whatever the reply was.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 登录成功后跳转方法，每次跳转前都要先清理一下个人信息sp
	 */
	private void gotoMain() {
		// Every path from this screen into MainActivity goes through here, so the
		// setting_personInfo preferences are always emptied before MainActivity starts.
		SharedPreferences setting_personInfo = getSharedPreferences(
				"setting_personInfo", MODE_PRIVATE);
		SharedPreferences.Editor setting_personInfo_editor = setting_personInfo
				.edit();
		setting_personInfo_editor.clear();
		setting_personInfo_editor.commit();
		startActivity(new Intent(LoginActivity.this, MainActivity.class));
		// Finishing removes the login screen, so Back from MainActivity does not return here.
		finish();
	}

	/**
	 * 显示相应的提示dialog
	 * 
	 * @param source
	 *            1 没有缴费,用户使用时间不足, 2.检查到有新版本, 但是非wifi情况下
	 */
	public void inidialog(final int source) {
		final MyDialog my = new MyDialog(LoginActivity.this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessageSize(18);
		// With cancelling turned off, the user has to press a button to close the dialog.
		my.setCancelable(false);
		my.setNegativeButtonGone();
		// A source other than NOTIME or NO_WIFI shows the dialog with only the title and message
		// size set.
		switch (source) {
		// 余额不足
		case NOTIME:
			my.setMessage(getResources().getString(R.string.notime));
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		// 检测到有新版本, 但是非wifi模式下
		case NO_WIFI:

			my.setMessage(getResources().getString(R.string.no_wifi_update));
			// Confirming starts the same update flow that refresh uses on Wi-Fi, with the URL kept
			// in down_url.
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					my.dismiss();
					UpdateAppManager updateManager = new UpdateAppManager(
							LoginActivity.this);
					UpdateApkInfoDto udto = new UpdateApkInfoDto();
					udto.setUrl(down_url);
					updateManager.checkUpdateInfo(udto);
				}
			});
			my.setNegativeButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					my.dismiss();
				}
			});
			break;
		}
		// Any exception from show is swallowed, so a failure leaves no dialog and reports no
		// error.
		try {
			my.show();

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only shows the exit hint. The second finishes every activity in
		// allActivity1 that is not already finishing. super is never called and count is never
		// reset, so a third or later press does nothing.
		count++;
		if (count == 1) {
			Toast.makeText(mContext,
					getResources().getString(R.string.exittip),
					android.widget.Toast.LENGTH_SHORT).show();
		} else if (count == 2) {
			for (Activity ac : allActivity1) {
				if (!ac.isFinishing()) {
					ac.finish();
				}
			}
		}
	};

	/**
	 * Strips spaces from the inserted text. For example, src "a b" gives temp {a,' ',b} and result
	 * {a,b,'\0'}. trim then drops the trailing '\0' along with any other leading or trailing
	 * characters up to U+0020, returning "ab".
	 */
	public InputFilter input = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence src, int start, int end,
				Spanned dst, int dstart, int dend) {
			Log.d(TAG, "start:" + start + ";end:" + end);
			Log.d(TAG, "dstart:" + dstart + ";dend:" + dend);

			String s = "";
			// Returning null tells the framework to accept empty input unchanged.
			if (src.length() < 1) {
				return null;
			}
			char[] temp = src.toString().toCharArray();
			// result is sized for the case of no spaces; unused slots stay '\0' until trim removes
			// them from the ends.
			char[] result = new char[temp.length];
			int j = 0;
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] != ' ') {
					result[j++] = temp[i];
				}
			}

			s = String.valueOf(result).trim();
			return s;
		}

	};
}
