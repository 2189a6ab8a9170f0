/*
 * Drives the lesson-video screens end to end, each test walking from a student's home screen
 * through a subject's bookshelf, a book and its clip list, then checking which clip plays or which
 * question the next screen shows. book() is the shared entry path and returns the book screen so a
 * test can read that app's preferences, and quiz() opens the question screen from a playing clip.
 * Tests that call counted() first turn a hall's paid role into a counted trial, which
 * PracticeTestBase puts back after the test.
 */
package com.my.student_for_androidphone.content.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianEnInteractionActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianSecondActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianToHuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianToLianGongFangActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianVideoActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportShareActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Account;

public class GuoZiJianTest extends PracticeTestBase {

	/** home → the bookshelf of a bought subject → a book (-1: the last) → its chapters and videos. */
	private GuoZiJianSecondActivity book(Account a, int subjectTab, int book) {
		home(a);
		click(R.id.btnGuoZiJian);
		next(GuoZiJianActivity.class);
		settle();
		click(subjectTab);
		settle();
		GridLayout shelf = (GridLayout) view(R.id.glbook);
		// A negative index counts back from the end of the shelf: with 4 books, -1 picks child 3,
		// while 0 and up are used as they are.
		shelf.getChildAt(book < 0 ? shelf.getChildCount() + book : book).performClick();
		GuoZiJianSecondActivity s = next(GuoZiJianSecondActivity.class);
		settle();
		return s;
	}

	/** The clip's question (its button; the clip's end opens it too). */
	private void quiz() {
		click(R.id.btnGuoZiJianQuiz);
		next(GuoZiJianEnInteractionActivity.class);
	}

	@Test
	public void trialPlaySpendsACountAndOpensOnTheReply() throws Exception {
		Account a = student("gzj_video");
		// Hall "0" gets a trial of 3 uses, so one play must leave 2 stored on the device and 1 use
		// recorded on the server.
		counted("0", 3);
		GuoZiJianSecondActivity s = book(a, R.id.btnMath, 0);
		click(R.id.btnOtherSubjectZhiShiDian); // the exam-point clips of chapter 1
		settle();
		clickItem(R.id.lvVideo, 1);
		next(GuoZiJianVideoActivity.class);
		settle();
		assertTrue(plays("K12010102"));
		// The default of -1 makes a missing key fail the check instead of passing it.
		assertEquals(2, s.getSharedPreferences("userRole", Context.MODE_PRIVATE).getInt("lave_0", -1));
		assertEquals(1, a.state.getJSONObject("uses").getInt("0")); // the server counted it too
	}

	@Test
	public void englishClipQuizWrongReplaysRightGoesOn() throws Exception {
		counted("0", 3); // a counted play opens the clip too
		book(student("gzj_quiz"), R.id.btnEnglish, -1); // the topic book: interactive clips
		click(R.id.btnZhuanTiJiangJie); // its only tab, already shown
		clickItem(R.id.lvVideo, 0);
		next(GuoZiJianVideoActivity.class);
		quiz();
		String right = question(view(R.id.rlMiddle)).getString("answer");
		// Taps a wrong option: B when the right answer is A, else A, so the tap misses for any
		// single-letter answer.
		view(R.id.rlMiddle).findViewWithTag(right.equals("A") ? "B" : "A").performClick();
		click(R.id.btnConfirmAnswer);
		assertEquals("回答错误，请再次观看视频！", dialogMessage());
		confirmDialog();
		next(GuoZiJianVideoActivity.class);
		settle();
		// A wrong reply reopens the video screen on the same clip; the right reply below moves on
		// to the next clip.
		assertTrue(plays("E110161"));
		quiz();
		// The answer read before the replay is reused, because the same clip's question comes
		// back.
		view(R.id.rlMiddle).findViewWithTag(right).performClick();
		click(R.id.btnConfirmAnswer);
		assertEquals("恭喜你，回答正确！继续下一段视频", dialogMessage());
		confirmDialog();
		next(GuoZiJianVideoActivity.class);
		settle();
		assertTrue(plays("E110162"));
		quiz();
		// The next clip has its own question, so its answer is read again.
		right = question(view(R.id.rlMiddle)).getString("answer");
		view(R.id.rlMiddle).findViewWithTag(right).performClick();
		click(R.id.btnConfirmAnswer);
		confirmDialog(); // the last clip's question: the quiz ends
		// Confirming the last clip's question finishes the quiz screen and starts no other.
		assertTrue(current.isFinishing());
		assertNull(peekNext());
	}

	@Test
	public void lessonDiagnosedOrPractisedFromItsVideo() throws Exception {
		book(student("gzj_lesson"), R.id.btnMath, 0);
		clickItem(R.id.lvVideo, 0); // 有理数的加减法 (section 120101)
		next(GuoZiJianVideoActivity.class);
		clickText(R.string.new_guozijian_zhenduan);
		next(GuoZiJianToHuiYiGuanActivity.class);
		settle();
		click(R.id.btnStartZhenduan); // the lesson's section and its points are preselected
		next(ZhishidianActivity.class);
		settle();
		// The diagnosis is checked to be on the tapped lesson's section through the catalog_id of
		// the first question it shows.
		assertEquals("120101", question(view(R.id.rlzhishidian)).getString("catalog_id"));
		// Going back must land on the video screen again, so the practice path below starts from
		// the same lesson.
		back(GuoZiJianVideoActivity.class);
		clickText(R.string.new_guozijian_lianxi);
		next(GuoZiJianToLianGongFangActivity.class);
		settle();
		click(R.id.btn_Challenge);
		next(ChallengeLKActivity.class);
		settle();
		// Practice from the same video must open a challenge on the same section as the diagnosis
		// did.
		assertEquals("120101", question(view(R.id.rlMiddle)).getString("catalog_id"));
	}

	@Test
	public void englishLessonPractisedOrDiagnosedFromItsVideo() throws Exception {
		book(student("gzj_enlesson"), R.id.btnEnglish, 0);
		click(R.id.btnEnglishYueDu); // junior reading: its own unit list
		settle();
		clickItem(R.id.lvVideo, 0);
		next(GuoZiJianVideoActivity.class);
		clickText(R.string.new_guozijian_lianxi);
		next(GuoZiJianToLianGongFangActivity.class);
		settle();
		section(1, 0); // 语法, unit 1
		click(R.id.btn_Challenge);
		next(ChallengeENActivity.class);
		settle();
		// The challenge's first question must carry the ctype of the part picked in the practice
		// room.
		assertEquals("9902", question(view(R.id.rlMiddle)).getString("ctype"));
		back(GuoZiJianVideoActivity.class);
		clickText(R.string.new_guozijian_zhenduan);
		next(GuoZiJianToHuiYiGuanActivity.class);
		settle();
		((CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(0)).getMllCharpterName().performClick();
		// The tapped chapter starts loading its parts; the dialog check below shows that loading
		// has ended.
		settle();
		assertFalse(dialog().isShowing()); // the parts' availability (254) came back to this screen: loading ends
		click(R.id.btnStartZhenduanEN);
		next(ZhishidianActivity.class);
		settle();
		JSONObject q = question(view(R.id.rlzhishidian));
		// The diagnosis must be on the English course the lesson belongs to.
		assertEquals("01", q.getString("course_id"));
		((EditText) ((ViewGroup) view(R.id.llEdit)).getChildAt(0)).setText(q.getString("answer")); // the point's one blank, right
		// Confirming the filled blank finishes the point.
		click(R.id.btnConfirmBlank);
		next(ZhenduanReportShareActivity.class); // the point done: the lesson's report
	}
}
