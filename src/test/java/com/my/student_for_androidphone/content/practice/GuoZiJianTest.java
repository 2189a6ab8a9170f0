package com.my.student_for_androidphone.content.practice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianSecondActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianVideoActivity;

import org.junit.Test;

import stubserver.Account;

public class GuoZiJianTest extends PracticeTestBase {

	/** home → the bookshelf of a bought subject → a book's chapters and videos → a video. */
	private GuoZiJianSecondActivity book(Account a, int subjectTab, int book) {
		home(a);
		click(R.id.btnGuoZiJian);
		next(GuoZiJianActivity.class);
		settle();
		click(subjectTab);
		settle();
		((GridLayout) view(R.id.glbook)).getChildAt(book).performClick();
		GuoZiJianSecondActivity s = next(GuoZiJianSecondActivity.class);
		settle();
		return s;
	}

	@Test
	public void trialPlaySpendsACountAndOpensOnTheReply() throws Exception {
		Account a = student("gzj_video");
		counted("0", 3);
		GuoZiJianSecondActivity s = book(a, R.id.btnMath, 0);
		clickItem(R.id.lvVideo, 0);
		GuoZiJianVideoActivity v = next(GuoZiJianVideoActivity.class);
		assertEquals("M120101", v.getIntent().getStringExtra("cc_id"));
		assertEquals(2, s.getSharedPreferences("userRole", Context.MODE_PRIVATE).getInt("lave_0", -1));
		assertEquals("20", a.state.getJSONArray("xingwei").getJSONObject(a.state.getJSONArray("xingwei").length() - 1).getString("xname"));
	}
}
