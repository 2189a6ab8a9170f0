package com.my.student_for_androidphone.content.view;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;

/**
 * Video question graded like Audio1: the share of right sub-questions needed depends on the
 * question's difficulty level ("1" all, "2" at least 0.7, otherwise more than half).
 */
public class Video1 extends Video {

	private String df;

	public Video1(Context context, KnowledgeDto kdto) {
		super(context, kdto);
		this.df = kdto.getDefficulty_level() == null ? "" : kdto.getDefficulty_level();
	}

	@Override
	protected String judge() {
		double rightNum = 0.0;
		for (int i = 0; i < video_subList.size(); i++) {
			if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
				rightNum += 1.0;
			}
		}
		double a = video_subList.size() == 0 ? 0 : rightNum / video_subList.size();
		if (df.equals("1")) {
			return a == 1 ? Const.RESULT_RIGHT : Const.RESULT_WRONG;
		} else if (df.equals("2")) {
			return a >= 0.7 ? Const.RESULT_RIGHT : Const.RESULT_WRONG;
		}
		return a > 0.5 ? Const.RESULT_RIGHT : Const.RESULT_WRONG;
	}
}
