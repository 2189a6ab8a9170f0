package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseVideoActivity;

/**
 * A lesson video (extras cc_id, name, video_type). After an English interactive clip (video_type
 * "6") comes its question in GuoZiJianEnInteractionActivity. The lesson chosen in
 * GuoZiJianSecondActivity (Const.GUOZIJIAN_*) can be diagnosed (GuoZiJianToHuiYiGuanActivity) or
 * practised (GuoZiJianToLianGongFangActivity) from here.
 */
public class GuoZiJianVideoActivity extends BaseVideoActivity {

	private String video_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_guozijian);
		video_type = getIntent().getStringExtra("video_type");
		if (!"6".equals(video_type)) {
			findViewById(R.id.btnGuoZiJianQuiz).setVisibility(View.GONE);
		}
		playVideo(getIntent().getStringExtra("cc_id"), getIntent().getStringExtra("name"));
	}

	@Override
	protected int getVideoLayout() {
		return R.layout.new_activity_guozijian_video;
	}

	@Override
	protected void onVideoCompletion() {
		if ("6".equals(video_type)) {
			onQuizClick(null);
		}
	}

	/** The question that follows this English clip. */
	public void onQuizClick(View v) {
		startActivity(new Intent(this, GuoZiJianEnInteractionActivity.class));
		finish();
	}

	public void onZhenduanClick(View v) {
		startActivity(new Intent(this, GuoZiJianToHuiYiGuanActivity.class));
	}

	public void onLianxiClick(View v) {
		startActivity(new Intent(this, GuoZiJianToLianGongFangActivity.class));
	}
}
