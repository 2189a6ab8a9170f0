/*
 * Shows a static screen: it clears the window background, fills the base layout with activity_kefu
 * and sets the title image.
 */
package com.my.student_for_androidphone.content.activity;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;

public class KefuActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_kefu);
		initView();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_kefu);
	}
}
