/*
 * Shows the legal notice screen: the window background is cleared, the law layout is set through
 * the base class's BaseSetContentView, and initView is then called for control setup.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/********************* 法律声明 *******************/
public class LegalNoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.law);
		initView();
	}

	/* 控件的初始化 */
	private void initView() {
	}


}
