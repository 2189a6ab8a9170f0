package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.service.Task;
import com.my.student_for_androidphone.content.util.QueryDateInterface;
import com.my.student_for_androidphone.content.view.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of every screen: the title bar above the screen's layout, registration with MainService so
 * task results come back through refresh, the shared fields, the behaviour log (task 250), the
 * trial checks, and the small dialog, toast and keyboard helpers.
 */
public class BaseActivity extends Activity implements QueryDateInterface {

	/** Every open screen, so that quitting can finish them all. */
	public static List<Activity> allActivity1 = new ArrayList<Activity>();
	/** Bitmaps kept between screens (the home screen's avatar). */
	public static MyLruCache myLruCache = new MyLruCache();

	protected Context mContext;
	protected String userID;
	protected String xueduan;
	/** The password a sign-up screen passes on; passwordRight fills it once both fields agree. */
	protected String mPassWord = "";
	/** Shown by getData, dismissed by the screen's refresh. */
	protected ProgressDialog progressDialog;
	protected SharedPreferences mSharedPreferences;
	protected SharedPreferences.Editor mSharedPreferencesEditor;
	protected SharedPreferences defaultSharedPreferences;

	private static final String PREFS_USER = "userInfo";
	private static final String PREFS_ROLE = "userRole";

	private RelativeLayout mrlTitle;
	private Button mbtnBack;
	private Button mbtnRight;
	private ImageView mimgTitle;
	private FrameLayout llBaseContent;

	private long startTime;
	private long stopTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSharedPreferences = getSharedPreferences(PREFS_USER, MODE_PRIVATE);
		mSharedPreferencesEditor = mSharedPreferences.edit();
		userID = mSharedPreferences.getString("userID", "");
		xueduan = mSharedPreferences.getString("xueduan", "");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.new_loading));
		// startService on a running service only calls onStartCommand again.
		startService(new Intent(this, MainService.class));
		MainService.addActivity(this);
		allActivity1.add(this);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		MainService.removeActivity(this);
		allActivity1.remove(this);
		super.onDestroy();
	}

	/**
	 * Results of this screen's tasks arrive here; screens override it. The default only closes the
	 * progress dialog.
	 */
	@Override
	public void refresh(Object... param) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Queues task taskID with its parameters; MainService runs it and hands the result to refresh.
	 */
	public void getData(Map map, int taskID) {
		if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
		MainService.newTask(new Task(taskID, map));
	}

	/********************** 标题栏 **********************/

	/**
	 * Puts the layout under the title bar. The back button finishes the screen unless the screen
	 * gives it another listener.
	 */
	public void BaseSetContentView(int layoutResID) {
		setContentView(R.layout.new_base_title);
		mrlTitle = (RelativeLayout) findViewById(R.id.mrlTitle);
		mbtnBack = (Button) findViewById(R.id.mbtnBack);
		mbtnRight = (Button) findViewById(R.id.btnRight);
		mimgTitle = (ImageView) findViewById(R.id.mimgTitle);
		llBaseContent = (FrameLayout) findViewById(R.id.llBaseContent);
		LayoutInflater.from(this).inflate(layoutResID, llBaseContent, true);
		mbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setMimgTitle(int resId) {
		mimgTitle.setImageResource(resId);
	}

	public Button getMbtnBack() {
		return mbtnBack;
	}

	public Button getMbtnRight() {
		return mbtnRight;
	}

	public void hideMbtnBack() {
		mbtnBack.setVisibility(View.INVISIBLE);
	}

	public void hideMrlTitle() {
		mrlTitle.setVisibility(View.GONE);
	}

	/********************** 提示 **********************/

	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/** A notice with one confirm button. */
	public void alertDialog(String message) {
		final MyDialog myDialog = new MyDialog(this);
		myDialog.setTitle(getResources().getString(R.string.notice));
		myDialog.setMessage(message);
		myDialog.setMessageSize(18);
		myDialog.setNegativeButtonGone();
		myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		myDialog.show();
	}

	/********************** 键盘 **********************/

	public void closeJianPan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** Touching the layout outside an input field closes the keyboard. */
	public void touchPinMuCloseJianPan(RelativeLayout layout) {
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeJianPan();
				return false;
			}
		});
	}

	/********************** 输入检查 **********************/

	public static boolean isPhone(String phone) {
		String telRegex = "^1(3\\d|5[012356789]|8[023456789]|4[57]|7[02678])\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/** True when the text has a space at either end or inside. */
	public static boolean hasBlank(String str) {
		return str.contains(" ");
	}

	/** True when the text holds a Chinese character. */
	public static boolean isHaveChina(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (String.valueOf(str.charAt(i)).matches("[\u4e00-\u9fa5]")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks the phone field right or wrong while it is typed; the button works only for a valid
	 * number.
	 */
	public void phoneRight(final EditText editPhone, final ImageView imgState, final Button button) {
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPhone(editPhone, imgState, button);
			}
		};
		editPhone.addTextChangedListener(watcher);
		checkPhone(editPhone, imgState, button);
	}

	private void checkPhone(EditText editPhone, ImageView imgState, Button button) {
		String phone = editPhone.getText().toString().trim();
		if (phone.equals("")) {
			imgState.setVisibility(View.INVISIBLE);
			button.setEnabled(false);
		} else if (isPhone(phone)) {
			imgState.setImageResource(R.drawable.dui);
			imgState.setVisibility(View.VISIBLE);
			button.setEnabled(true);
		} else {
			imgState.setImageResource(R.drawable.cuo);
			imgState.setVisibility(View.VISIBLE);
			button.setEnabled(false);
		}
	}

	/**
	 * Marks the confirmation right when both password fields hold the same text, and keeps that
	 * text in mPassWord.
	 */
	public void passwordRight(final EditText editPassword, final EditText editConfirm, final ImageView imgState) {
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPassword(editPassword, editConfirm, imgState);
			}
		};
		editPassword.addTextChangedListener(watcher);
		editConfirm.addTextChangedListener(watcher);
		checkPassword(editPassword, editConfirm, imgState);
	}

	private void checkPassword(EditText editPassword, EditText editConfirm, ImageView imgState) {
		String password = editPassword.getText().toString().trim();
		String confirm = editConfirm.getText().toString().trim();
		if (password.equals("") || confirm.equals("")) {
			imgState.setVisibility(View.INVISIBLE);
			mPassWord = "";
		} else if (password.equals(confirm)) {
			imgState.setImageResource(R.drawable.dui);
			imgState.setVisibility(View.VISIBLE);
			mPassWord = password;
		} else {
			imgState.setImageResource(R.drawable.cuo);
			imgState.setVisibility(View.VISIBLE);
			mPassWord = "";
		}
	}

	/********************** 行为 (task 250) **********************/

	/**
	 * Logs a behaviour: xname is a Const.XINGWEI_* code, content free text, ids its details. The
	 * reply is routed by xname (MainService case 250).
	 */
	public void SendXingWei(String xname, String content, JSONObject ids) {
		Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("userID", userID);
		map.put("userType", "1");
		map.put("xname", xname);
		map.put("content", content == null ? "" : content);
		map.put("ids", ids == null ? "" : ids);
		MainService.newTask(new Task(250, map));
	}

	/** Ends the timing begun by StartTime and logs the stay, in seconds, under xname. */
	public void onSend(String xname) {
		StopTime();
		SendXingWei(xname, jisuanTime(), null);
	}

	public void StartTime() {
		startTime = System.currentTimeMillis();
	}

	public void StopTime() {
		stopTime = System.currentTimeMillis();
	}

	/** Seconds from StartTime to StopTime. */
	public String jisuanTime() {
		return String.valueOf((stopTime - startTime) / 1000);
	}

	/********************** 权限与体验次数 **********************/

	/**
	 * Keeps the role data from the server: per module (ucase) its access, its trial count and its
	 * trial end. Nothing is saved for null, so the checks then answer "10000".
	 */
	public void saveUserRoleData(UserRoleInfo userRoleInfo) {
		if (userRoleInfo == null) {
			return;
		}
		saveRolePower(userRoleInfo.getPower());
	}

	/**
	 * power is the role data's JSON text {ucase: {useful, count, endTime "yyyy-MM-dd HH:mm:ss"}}.
	 * The remaining-use counts (lave_*) are kept; MainActivity resets them from count on entry.
	 */
	private void saveRolePower(String power) {
		SharedPreferences prefs = getSharedPreferences(PREFS_ROLE, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			JSONObject powerObject = new JSONObject(power);
			Iterator<String> it = powerObject.keys();
			while (it.hasNext()) {
				String ucase = it.next();
				JSONObject role = powerObject.getJSONObject(ucase);
				editor.putString("power_" + ucase, role.optString("useful", "0"));
				editor.putString("count_" + ucase, role.optString("count", "0"));
				long end = 0;
				try {
					end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(role.optString("endTime")).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				editor.putLong("time_" + ucase, end);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/**
	 * Access to module ucase: "0" closed, "1" open, "2" open for a trial count, "3" open until the
	 * trial ends, "10000" no role data saved yet.
	 */
	public String verificationUseful(int ucase) {
		return getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).getString("power_" + ucase, "10000");
	}

	/** The trial count the server allows for module ucase. */
	public String verificationUsefulCount(int ucase) {
		return getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).getString("count_" + ucase, "0");
	}

	/** True while the trial time of module ucase has not run out. */
	public boolean verificationUsefulTime(int ucase) {
		long end = getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).getLong("time_" + ucase, 0);
		return System.currentTimeMillis() < end;
	}

	/** Trial uses left in module ucase. */
	public int getUserLaveCount(int ucase) {
		return getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).getInt("lave_" + ucase, 0);
	}

	public void saveUserLaveCount(int ucase, int count) {
		getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).edit().putInt("lave_" + ucase, count).commit();
	}

	/** Forgets the saved role data and trial counts (a new account starts from the server's). */
	public void clearCount() {
		getSharedPreferences(PREFS_ROLE, MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Bitmap cache shared by the screens.
	 */
	public static class MyLruCache {
		private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

		public Bitmap getBitmapLruCache(String key) {
			return cache.get(key);
		}

		public void addBitmapCache(String key, Bitmap bitmap) {
			if (key != null && bitmap != null) {
				cache.put(key, bitmap);
			}
		}

		public void clearCache() {
			cache.evictAll();
		}
	}
}
