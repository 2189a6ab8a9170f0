package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.os.Bundle;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseVideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video for one PK question (extra index into the PK's question list): asks task 142 for the
 * clips of its knowledge point and plays the first. In a room it also reports presence (145), as
 * the answer screen does.
 */
public class YanWuChangVideoActivity extends BaseVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_yanwuchang);
		int index = getIntent().getIntExtra("index", 0);
		KnowledgeDto kdto = (KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(index);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.YANWUCHANG_SUBJECT);
		map.put("kids", kdto.getKnowledge_id());
		getData(map, 142);
		if (Const.YANWUCHANG_ROOM != null) {
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("userID", userID);
			map2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			getData(map2, 145);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		if (type == 142) {
			playFirst((ArrayList<Video>) param[1]);
		}
		super.refresh(param);
	}
}
