package com.my.student_for_androidphone.content.activity;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Video;

import java.util.HashMap;

/**
 * The video for the knowledge points of a question: asks task 20 for the clip of the extras
 * courseID and kids, then plays it.
 */
public class VideoActivity extends BaseVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_huiyiguan);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", getIntent().getStringExtra("courseID"));
		map.put("kids", getIntent().getStringExtra("kids"));
		getData(map, 20);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		if (type == 20) {
			Video video = (Video) param[1];
			if (video != null && "1".equals(video.success) && video.getCc_id() != null) {
				playVideo(video.getCc_id(), "");
			} else {
				showToast(getResources().getString(R.string.new_no_video));
			}
		}
		super.refresh(param);
	}
}
