/*
 * Runs the sign-up form: four text fields have spaces stripped and their length capped as the user
 * types, and two radio buttons set the school stage value. Pressing the register button runs
 * register(), which checks the fields in a fixed order and either shows the first failure as a
 * toast or sends the form through getData with request code 2. The reply comes back through
 * refresh(). On success it rewrites the shared preferences for the new account and opens
 * JiaoCaiActivity in place of this screen.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "RegisterActivity";
	private EditText meditUserName, meditPassword, meditConfirmPassword, meditPhone;
	/**
	 * mXueDuan starts empty and only the two radio-button clicks set it, so register() will not
	 * submit until one of them has been tapped.
	 */
	private String mUserName, mPassword, mConfirmPassword, mPhone, mXueDuan;
	private RelativeLayout register_rl;
	// Strips all spaces from the typed input
	public InputFilter input = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Log.d(TAG, "start:" + start
					+ ";end:"+ end);
			Log.d(TAG, "dstart:" + dstart
					+ ";dend:" + dend);
			String s = null;
			// Returning null tells the framework to keep the source text as it is, which covers
			// deletions, where source is empty.
			if (source.length() < 1) {
				s =  null;
			}else{
				char[] temp = source.toString().toCharArray();
				char[] result = new char[temp.length];
				int j = 0;
				for (int i = 0; i < temp.length; i++) {
					if (temp[i] != ' ') {
						result[j++] = temp[i];
					}
				}
				 s = String.valueOf(result).trim();
			}
			
			return s;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_register);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_register);
		meditUserName = (EditText) findViewById(R.id.editUserName);
		// Filters run in array order, so spaces are removed before the LengthFilter counts
		// characters against its cap of 50, 20 or 11.
		meditUserName.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(50)});
		meditPassword = (EditText) findViewById(R.id.editPassword);
		meditPassword.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(20)});
		meditConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
		meditConfirmPassword.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(20)});
		meditPhone = (EditText) findViewById(R.id.editPhone);
		meditPhone.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(11)});
		register_rl = (RelativeLayout) findViewById(R.id.register_rl);
	}

	private void initData() {
		mUserName = "";
		mPassword = "";
		mConfirmPassword = "";
		mPhone = "";
		mXueDuan = "";
		touchPinMuCloseJianPan(register_rl);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rbChu:
			mXueDuan = "2";
			break;
		case R.id.rbGao:
			mXueDuan = "3";
			break;
		case R.id.btnRegister:
			clearCount();
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * Each check runs only if every earlier one passed, and at most one toast appears per press.
	 * The hasBlank checks read the raw field text, while the empty and length checks use the
	 * trimmed copies stored in the fields.
	 */
	private void register() {
		Log.i(TAG, "获取编辑框里面字段");
		mUserName = String.valueOf(meditUserName.getText()).trim();
		mPassword = String.valueOf(meditPassword.getText()).trim();
		mConfirmPassword = String.valueOf(meditConfirmPassword.getText()).trim();
		mPhone = String.valueOf(meditPhone.getText()).trim();
		if (hasBlank(String.valueOf(meditUserName.getText()))) {
			showToast(getResources().getString(R.string.UserName_cannot_blank));
		}else if (hasBlank(String.valueOf(meditPassword.getText()))) {
			showToast(getResources().getString(R.string.Password_cannot_blank));
		}else if (hasBlank(String.valueOf(meditConfirmPassword.getText()))) {
			showToast(getResources().getString(R.string.ConfirmPassword_cannot_blank));
		}else if (mUserName.equals("")) {
			showToast(getResources().getString(R.string.UserName_cannot_null));
		} else if(isHaveChina(mUserName)){
			showToast(getResources().getString(R.string.UserName_cannot_Han));
		}
		else if (mPassword.equals("")) {
			showToast(getResources().getString(R.string.Password_cannot_null));
		}else if (mPassword.length() < 6) {
			showToast(getResources().getString(R.string.Password_cannot_less6));
		} else if (mConfirmPassword.equals("")) {
			showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
		} else if (mPhone.equals("")) {
			showToast(getResources().getString(R.string.Phone_cannot_null));
		} else if (!isPhone(mPhone)) {
			showToast(getResources().getString(R.string.Phone_Failed));
		} else if (!mPassword.equals(mConfirmPassword)) {
			showToast(getResources().getString(R.string.Confirm_failed));
		} else if (mXueDuan.equals("")) {
			showToast(getResources().getString(R.string.noxueduan));
		} else if (mUserName.length() < 6) {
			showToast(getResources().getString(R.string.UserName_cannot_6));
		} else {
			Log.i(TAG, "regsiter() 访问网络前");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xueduan", mXueDuan);
			map.put("username", mUserName);
			map.put("password", mPassword);
			map.put("studentPhone", mPhone);
			// Request code 2 is the value refresh() switches on to recognise this registration
			// reply.
			getData(map, 2);
		}
	}

	/**
	 * When the reply object is null nothing happens at all, and the progress dialog is left as it
	 * is.
	 */
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		if (obj != null) {
			switch (type) {
			case 2:
				Log.i(TAG, "获取返回数据");
				UserInfo userInfo = (UserInfo) obj;
				if (userInfo.success.equals("1")){
					// The editor is cleared and committed first, so no value from an earlier
					// account survives. After that the username, server user id and stage are
					// stored, while password and deviceID are stored as empty strings.
					mSharedPreferencesEditor.clear();
					mSharedPreferencesEditor.commit();
					mSharedPreferencesEditor.putString("username", mUserName);
					mSharedPreferencesEditor.putString("password", "");
					mSharedPreferencesEditor.putString("userID",
							userInfo.getUser_id());
					mSharedPreferencesEditor.putString("xueduan", mXueDuan);
					mSharedPreferencesEditor.putString(
							"deviceID", "");
					mSharedPreferencesEditor.commit();
					Const.CURRENT_XUEDUAN = mXueDuan;
					Log.i(TAG, "跳转选取默认教材界面");
					Intent intent = new Intent(RegisterActivity.this,
							JiaoCaiActivity.class);
					intent.putExtra("login_type", "01");
					startActivity(intent);
					// finish() removes the form, so pressing back from the textbook screen does
					// not return here.
					finish();
				} else {
					Log.i(TAG, "返回数据失败");
					showToast(userInfo.message);
				}
				break;
			default:
				break;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Accepts exactly 11 digits: a 1, then 3 followed by any digit, 5 followed by any digit except
	 * 4, or 8 followed by any digit except 1, then eight more digits. For example, "13812345678"
	 * matches, while "15412345678" fails.
	 */
	public static boolean isPhone(String number) {
		String pattern = "^1(3\\d|5[012356789]|8[023456789])\\d{8}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(number);
		return m.matches();
	}
	
	
	 /**
	  * A leading or trailing space returns true at once. Otherwise the text is split on single
	  * spaces, and any inner space yields two or more pieces. For example, "ab" gives one piece
	  * (false), and "a b" gives two (true). An empty string gives one piece, so it returns false.
	  */
	 public static boolean hasBlank(String tmpString)
	 {
		 boolean z = false;

		 if(tmpString.startsWith(" ") || tmpString.endsWith(" ")){
			 z = true;
		 }else{
		  String[] s = tmpString.split("[ ]");
		  if(s.length == 1||s.length<2)
		   z= false;
		  else
		   z= true;
		 }
		 return z;

	 }
	public static boolean isHaveChina(String str) {
		  boolean z = false;
		  for (int i = 0; i < str.length(); i++){
		   char ss = str.charAt(i);
		   boolean s = String.valueOf(ss).matches("[\u4e00-\u9fa5]");
		   if(s){
			   z = true;
			   return z;
		   }else{
			   z =  false;
		   }
		  }
		  return z;
		 }
}
