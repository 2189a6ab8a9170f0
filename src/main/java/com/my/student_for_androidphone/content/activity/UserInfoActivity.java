/*
 * Collects a student's real name, own phone, QQ number and parent phone, pre-filled from the
 * values stored in mSharedPreferences. When the view with id btn_ok1 is clicked, doSave trims and
 * validates the four inputs, then passes them with the stored userID to getData under request type
 * 251. refresh reads a type and a UserInfo result. For type 251 it opens JiaoCaiActivity and
 * closes this screen on success, or shows the returned message otherwise.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善用户信息界面
 */
public class UserInfoActivity extends  BaseActivity  implements View.OnClickListener {
	
	private EditText et_realName; 
	private EditText et_myPhone;
	private EditText et_myQq;
	private EditText et_parentPhone;
	
	/**
	 * Hold the trimmed field values from the most recent doSave call.
	 */
	private String realName;
	private String myPhone;
	private String myQq;
	private String parentPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_user_info);
		initView();
	}
	
	/**
	 * 获取实例
	 */
	public void initView(){
		setMimgTitle(R.drawable.title_login);
		et_realName = (EditText) findViewById(R.id.et_realName);
		et_myPhone  = (EditText) findViewById(R.id.et_myPhone);
		et_myQq = (EditText) findViewById(R.id.et_myQq);
		et_parentPhone = (EditText) findViewById(R.id.et_parentPhone);
		//初始化sharedpreferences的数据
		String stu_name = mSharedPreferences.getString("stu_name", "");
		String stu_phone = mSharedPreferences.getString("stu_phone", "");
		String stu_qq = mSharedPreferences.getString("stu_qq", "");
		String parent_phone = mSharedPreferences.getString("parent_phone", "");
		
		// A missing preference key yields the "" default, so that field simply starts empty.
		et_realName.setText(stu_name);
		et_myPhone.setText(stu_phone);
		et_myQq.setText(stu_qq);
		et_parentPhone.setText(parent_phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btn_ok1:
			doSave();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 修改校验
	 */
	public void doSave(){
		try {
			realName = et_realName.getText().toString().trim();
			myPhone = et_myPhone.getText().toString().trim();
			myQq = et_myQq.getText().toString().trim();
			parentPhone = et_parentPhone.getText().toString().trim();
			// Checks run in a fixed order: all four fields non-empty, then own phone, parent
			// phone, and finally QQ. The first failure shows its own warning and returns, so the
			// user sees one message at a time.
			if(TextUtils.isEmpty(realName) || TextUtils.isEmpty(myPhone)
					|| TextUtils.isEmpty(myQq) || TextUtils.isEmpty(parentPhone)){
				showToast(getResources().getString(R.string.warn));
				return;
			}else if(!isPhone(myPhone)){
				showToast(getResources().getString(R.string.myPhonefaied));
				return;
			}else if(!isPhone(parentPhone)){
				showToast(getResources().getString(R.string.parentPhonefaied));
				return;
			}else if(!isQq(myQq)){
				showToast(getResources().getString(R.string.qqfaied));
				return;
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				// If no userID was stored, the empty string is sent as the ID.
				String userID = mSharedPreferences.getString("userID", "");
				map.put("userID",userID);//用户ID
				map.put("student_name",realName);  //真实姓名
				map.put("student_phone",myPhone);//手机号码
				map.put("qq",myQq);//qq
				map.put("parent_phone",parentPhone);//家长号码
				// 251 is the type value that refresh handles.
				getData(map,251);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//校验手机号码
	public static  boolean isPhone(String number) {
		// Accepts exactly 11 digits starting with 1, followed by 3x, 5 (except 54) or 8 (except
		// 81). For example "13812345678" matches, while "14812345678" and "1381234567" do not.
		String pattern = "^1(3\\d|5[012356789]|8[023456789])\\d{8}$";
		Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
	}
	
	
	//校验qq
	public static boolean isQq(String qq){
		 // Accepts 5 to 11 digits only, so "12345" passes but "1234" or "12a45" fail.
		 String pattern = "^\\d{5,11}$";
		 Pattern p = Pattern.compile(pattern);
	     Matcher m = p.matcher(qq);
	     return m.matches();
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] must be the Integer request type and param[1] the UserInfo result.
		int type = (Integer) param[0];
		Object obj = param[1];
		UserInfo userInfo = (UserInfo) obj;
		switch (type) {
			case 251:
				try {
					// On success "1", the intent carries login_type "02", and finish drops this
					// screen from the back stack.
					if(userInfo.success.equals("1")){
						Intent intent = new Intent(UserInfoActivity.this,JiaoCaiActivity.class);
						intent.putExtra("login_type", "02");
						intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", false);
						startActivity(intent);
						finish();
					}else{
						Log.i("======", "返回数据失败");
						showToast(userInfo.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		// The progress dialog is dismissed after any type, not only 251.
		try {
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
}
