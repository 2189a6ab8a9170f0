package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;

/**
 * The end of sign-up: the account and its textbooks are saved, and the user enters the app by
 * logging in (the new username and password are already in the preferences).
 */
public class EnterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.new_activity_enter);
		setMimgTitle(R.drawable.title_register);
		hideMbtnBack();
	}

	public void onEnterClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
