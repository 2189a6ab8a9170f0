package com.my.student_for_androidphone.content.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangDaYiActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangVideoActivity2;

import org.junit.Test;

import stubserver.Account;

public class LianGongFangTest extends PracticeTestBase {

	/** home → the practice room → math, chapter 1 section 1 at the preset difficulty → the challenge. */
	private ChallengeLKActivity challenge(Account a) {
		home(a);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle();
		click(R.id.btnMath); // English is the first bought subject
		settle();
		section(0, 0);
		click(R.id.btn_Challenge);
		ChallengeLKActivity c = next(ChallengeLKActivity.class);
		settle();
		return c;
	}

	/** Answers every question, submits, and opens the report. */
	private LianGongFangReportActivity submit(boolean right) throws Exception {
		String commit = current.getString(R.string.score_commit);
		while (dialog() == null || !dialog().isShowing() || !commit.equals(dialogMessage())) {
			answer(right);
		}
		confirmDialog();
		LianGongFangReportActivity r = next(LianGongFangReportActivity.class);
		settle();
		return r;
	}

	@Test
	public void challengeGradedThenQuestionExplainedAndItsVideo() throws Exception {
		challenge(student("lgf_job"));
		submit(true);
		assertEquals("100分", text(R.id.score));
		click(R.id.btn_CuoTi1);
		next(LianGongFangDaYiActivity.class);
		click(R.id.btn_zaixiandayi);
		assertEquals(DayiActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
		String kid = question(view(R.id.webview_timu)).getString("knowledge_id");
		click(R.id.btn_xiangjie);
		next(LianGongFangVideoActivity2.class);
		settle();
		assertTrue(plays("K" + kid)); // the point's video
	}
}
