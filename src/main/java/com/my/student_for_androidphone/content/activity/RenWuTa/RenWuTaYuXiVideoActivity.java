package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseVideoActivity;

/**
 * A task's preview video: plays extra cc_id under its knowledge-point name zsdName.
 */
public class RenWuTaYuXiVideoActivity extends BaseVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_renwuta);
		playVideo(getIntent().getStringExtra("cc_id"), getIntent().getStringExtra("zsdName"));
	}
}
