/*
 * Lets the user fill in or correct a real name, own phone number, QQ number and parent's phone
 * number, with all four fields prefilled from mSharedPreferences. Saving checks that all four are
 * present and valid, then sends them with the stored userID as request 251. If the reply in
 * refresh reports success, the screen moves on to JiaoCaiActivity and closes itself.
 */
package com.my.student_for_androidphone_hyg.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户信息提交
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_realName;// 真实姓名
	private EditText et_myPhone;// 本人手机号码
	private EditText et_myQq;// QQ号码
	private EditText et_parentPhone;// 家长号码
	private String realName, myPhone, myQq, parentPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_user_info);
		initView();
	}

	public void initView() {
		setMimgTitle(R.drawable.title_login);

		et_realName = (EditText) findViewById(R.id.et_realName);
		et_myPhone = (EditText) findViewById(R.id.et_myPhone);
		et_myQq = (EditText) findViewById(R.id.et_myQq);
		et_parentPhone = (EditText) findViewById(R.id.et_parentPhone);

		// Missing keys default to empty strings, so the fields start blank rather than null.
		String stu_name = mSharedPreferences.getString("stu_name", "");
		String stu_phone = mSharedPreferences.getString("stu_phone", "");
		String stu_qq = mSharedPreferences.getString("stu_qq", "");
		String parent_phone = mSharedPreferences.getString("parent_phone", "");

		et_realName.setText(stu_name);
		et_myPhone.setText(stu_phone);
		et_myQq.setText(stu_qq);
		et_parentPhone.setText(parent_phone);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok1:
			doSave();// 保存
			break;
		}
	}

	/**
	 * 点击保存后的方法
	 */
	public void doSave() {

		try {

			// The trimmed values are both checked and sent, so surrounding spaces never reach the
			// server.
			realName = et_realName.getText().toString().trim();
			myPhone = et_myPhone.getText().toString().trim();
			myQq = et_myQq.getText().toString().trim();
			parentPhone = et_parentPhone.getText().toString().trim();

			// 判断真实姓名，手机号码，QQ号码以及家长电话是否输入完整
			if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(myPhone)
					&& !TextUtils.isEmpty(myQq)
					&& !TextUtils.isEmpty(parentPhone)) {
				// 手机号码有效性验证
				if (!isPhone(myPhone)) {
					// Checks run in the order own phone, parent phone, QQ, and only the first
					// failure is reported.
					showToast(getResources().getString(R.string.myPhonefaied));
				} else if (!isPhone(parentPhone)) {
					showToast(getResources().getString(R.string.parentPhonefaied));
				}

				// qq验证
				else if (!UserInfoActivity.isQq(myQq)) {
					showToast(getResources().getString(R.string.qqfaied));
				} else {
					// 请求服务器
					HashMap<String, String> map = new HashMap<String, String>();
					String userID = mSharedPreferences.getString("userID", "");
					map.put("userID", userID);
					map.put("student_name", realName);
					map.put("student_phone", myPhone);
					map.put("qq", myQq);
					map.put("parent_phone", parentPhone);
					// The reply is handled as case 251 in refresh.
					getData(map, 251);
				}
			} else {
				// Shown when any of the four fields is empty after trimming.
				showToast(getResources().getString(R.string.warn));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证qq
	 */
	public static boolean isQq(String qq) {
		// The whole string must be 5 to 11 digits: "12345" passes, while "1234", a 12-digit
		// number, or anything containing a letter or space fails.
		String pattern = "^\\d{5,11}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(qq);
		return m.matches();
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		// The cast happens before the switch, for every code. A null reply only fails inside case
		// 251's try, where the exception is printed and the user stays on this screen.
		UserInfo userInfo = (UserInfo) obj;
		switch (type) {
		case 251: // 保存个人信息
			try {
				if (userInfo.success.equals("1")) {
					Intent intent = new Intent(UserInfoActivity.this,
							JiaoCaiActivity.class);
					intent.putExtra("login_type", "02");// 从登录类别来
					intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", false);// 有教材号
					startActivity(intent);

					finish();// 结束此activity
				} else {
					Log.i("======", "返回数据失败");
					showToast(userInfo.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		try {
			// Runs for every code, closing the progress dialog once the reply has been handled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
