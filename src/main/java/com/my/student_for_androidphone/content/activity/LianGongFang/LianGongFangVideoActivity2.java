/*
 * onCreate queues task 225 through getData, which also shows the progress dialog. MainService
 * hands the reply to refresh. refresh passes the clip list to playFirst, then lets BaseActivity
 * close the dialog.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseVideoActivity;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video for the knowledge point of the question LianGongFangDaYiActivity shows (its NUM):
 * asks task 225 for the clips and plays the first.
 */
public class LianGongFangVideoActivity2 extends BaseVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_liangongfang);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.LIANGONGFANG_SUBJECT);
		// The kids value comes from the question screen's static NUM, read once when this screen
		// is created.
		map.put("kids", Const.LIANGONGFANG_LIST_KNOWID.get(LianGongFangDaYiActivity.NUM));
		getData(map, 225);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		if (type == 225) {
			playFirst((ArrayList<Video>) param[1]);
		}
		// This runs for every reply, whatever its task id, so the progress dialog closes even when
		// no clip is played.
		super.refresh(param);
	}
}
