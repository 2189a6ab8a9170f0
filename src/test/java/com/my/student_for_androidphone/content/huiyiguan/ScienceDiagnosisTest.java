/*
 * Runs the HuiYiGuan science (math) diagnosis against the stub server: choosing knowledge or exam
 * points, answering the adaptive questions, the share and report screens with their rating, the
 * treatment and strengthening plan, and the reward with its wish to a parent. The helpers build on
 * each other: hall opens the hall, diagnose answers one point, report reaches the report, and plan
 * rates it and opens the plan. Then treat, strengthen and prize walk the plan's steps in that
 * order. The question on screen is found from the page its view loaded and answered by its type,
 * and the plan's web pages are driven through their "demo" bridge with the argument read from the
 * page HTML.
 */
package com.my.student_for_androidphone.content.huiyiguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.QianghuaAnswerActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.QianghuaQuestionActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeContentActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportShareActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyGridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Account;

public class ScienceDiagnosisTest extends AppTestBase {

	@Test
	public void choosesPointsToDiagnose() throws Exception {
		hall(student("sci_choose"));
		assertTrue(((RadioButton) view(R.id.btnMath)).isChecked()); // the first bought science subject
		click(R.id.btnKaodian); // exam points: a chapter's sections
		settle();
		// Chapter 0 of the exam points lists two sections.
		assertEquals(2, sections(0).size());
		List<CheckBox> points = points(0, 0);
		assertEquals("有理数的加法", points.get(0).getText().toString());
		// All points start ticked; unticking the second leaves the first, 12010101, as the
		// diagnosis's first question.
		assertTrue(points.get(0).isChecked() && points.get(1).isChecked());
		points.get(1).performClick();
		click(R.id.btnStartZhenduan);
		next(ZhishidianActivity.class);
		settle();
		assertEquals("12010101", question().getString("knowledge_id"));
	}

	@Test
	public void examPointDiagnosisEndsInReport() throws Exception {
		hall(student("sci_diag"));
		click(R.id.btnKaodian);
		settle();
		sections(0).get(1).performClick(); // only 有理数的加减法, point by point
		click(R.id.btnStartZhenduan);
		next(ZhishidianActivity.class);
		settle();
		answer(true);
		// A right answer moves the diagnosis on to the next point of the section.
		assertEquals("12010102", question().getString("knowledge_id"));
		answer(true);
		// Two right answers end on the share screen with level "1" and a report counting 2
		// answered, 2 right.
		ZhenduanReportShareActivity share = next(ZhenduanReportShareActivity.class);
		assertEquals("1", share.getIntent().getStringExtra("level"));
		String html = share.getIntent().getStringExtra("html");
		assertTrue(page(html), page(html).contains("共答 2 题，答对 2 题"));
		click(R.id.btn_share);
		click(R.id.rl_qq);
		// The rl_qq share target cannot share in the test, so it only toasts a failure.
		assertTrue(lastToast(), lastToast().startsWith("分享失败"));
		click(R.id.tv_pass);
		// Skipping the share opens the full report with the same html extra.
		assertEquals(html, next(ZhenduanReportActivity.class).getIntent().getStringExtra("html"));
		assertEquals("考点诊断报告", text(R.id.report_iv_title_huiyiguan));
	}

	@Test
	public void reportIsRatedBeforeLeaving() throws Exception {
		Account a = student("sci_rate");
		report(a, true);
		view(R.id.mbtnBack).performClick();
		// Leaving an unrated report shows this dialog and starts no screen.
		assertEquals("请点击效果按钮进行本次诊断确认", dialogText());
		assertNull(peekNext());
		click(R.id.btnNoEffect);
		settle();
		// Rating "no effect" stores effect "0" on the first stored report and shows the upgrade
		// button.
		assertEquals("0", a.reports.getJSONObject(0).getString("effect"));
		assertEquals(View.VISIBLE, view(R.id.btnGetUpGrade).getVisibility());
		view(R.id.mbtnBack).performClick();
		next(HuiYiGuanActivity.class);
		settle();
		CheckBox done = points(0, 0).get(0); // diagnosed this week: greyed out
		assertFalse(done.isChecked() || done.isClickable());
	}

	@Test
	public void treatmentMarksEachWeakQuestion() throws Exception {
		UpGradeTotalActivity total = plan(student("sci_treat"));
		// The plan page's treatment link is replayed through the bridge with the argument read
		// from its HTML.
		demo(R.id.wbZhiLiao).zhiliao(bridgeArg(R.id.wbZhiLiao, "zhiliao"));
		next(UpGradeContentActivity.class);
		settle();
		assertEquals("有理数的加法", text(R.id.tvLeftName));
		assertTrue(text(R.id.tvType).startsWith("判断错误"));
		click(R.id.btnAnswerOnline);
		// Only the started intent's class is checked; the answer screen itself is not opened.
		assertEquals(DayiActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btnZhishidianAnswer);
		next(VideoActivity.class);
		settle();
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(((ImageView) view(R.id.ivPlayOp)).getDrawable()).getCreatedFromResId());
		back(UpGradeContentActivity.class);
		click(R.id.btnSolved);
		settle();
		// Marking it solved finishes the content screen; back on the plan, the completion dialog
		// and the strengthening page show.
		assertTrue(current.isFinishing());
		back(UpGradeTotalActivity.class);
		settle();
		assertEquals("恭喜你完成治疗，+20分豆币", dialogText());
		assertEquals(View.VISIBLE, total.findViewById(R.id.wbTiSheng).getVisibility());
	}

	@Test
	public void strengtheningAnswersAnotherQuestion() throws Exception {
		plan(student("sci_strong"));
		treat();
		demo(R.id.wbTiSheng).qianghua(bridgeArg(R.id.wbTiSheng, "qianghua"));
		next(QianghuaQuestionActivity.class);
		settle();
		assertEquals("12010101", question().getString("knowledge_id"));
		// The strengthening question tests the same point but is not 50002.
		assertFalse("50002".equals(question().getString("id")));
		answer(true);
		next(QianghuaAnswerActivity.class);
		settle();
		assertEquals("回答正确", text(R.id.tvTrueOrFalse));
		click(R.id.btnSolved);
		back(UpGradeTotalActivity.class);
		settle();
		assertEquals("恭喜你完成提升，+20分豆币", dialogText()); // the server took the strengthening answer
	}

	@Test
	public void rewardOnceThePlanIsDone() throws Exception {
		Account a = student("sci_prize");
		plan(a);
		treat();
		strengthen();
		prize();
		click(R.id.btnPrize);
		settle();
		assertEquals("领取成功", lastToast());
		// The claim adds an entry with "17" to the account's xingwei list.
		assertTrue(a.state.getJSONArray("xingwei").toString().contains("\"17\""));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void rightAndWrongAnswersChangeNextQuestionAndReport() throws Exception {
		hall(student("sci_walk"));
		points(0, 0);
		click(R.id.btnStartZhenduan);
		next(ZhishidianActivity.class);
		settle();
		assertEquals("50002", question().getString("id")); // 有理数的加法, difficulty 2
		answer(false);
		assertEquals("50001", question().getString("id")); // wrong: an easier question of the same point
		answer(true);
		assertEquals("50006", question().getString("id")); // right: the next point
		answer(true);
		ZhenduanReportShareActivity share = next(ZhenduanReportShareActivity.class);
		// One wrong answer in three gives level "2" and a report counting 3 answered, 2 right.
		assertEquals("2", share.getIntent().getStringExtra("level"));
		assertTrue(page(share.getIntent().getStringExtra("html")).contains("共答 3 题，答对 2 题"));
	}

	@Test
	public void rewardOnlyOnceAndWishOnlyToBoundParent() throws Exception {
		Account a = student("sci_wish");
		plan(a);
		treat();
		strengthen();
		prize();
		click(R.id.btnPrize);
		settle();
		back(UpGradeTotalActivity.class);
		prize();
		click(R.id.btnPrize);
		settle();
		assertEquals("已经任性过了，不能再任性了", lastToast());
		a.parentPhone = ""; // no parent has bound this student
		type(R.id.editSend, "周末去动物园");
		click(R.id.btnZou);
		settle();
		// With no bound parent, sending the wish only shows this dialog.
		assertEquals("你还没有绑定家长", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		a.parentPhone = "13700000000";
		click(R.id.btnZou);
		settle();
		// Once a parent phone is set, the same wish reaches the account's toParent list.
		assertTrue(a.state.getJSONArray("toParent").toString().contains("周末去动物园"));
	}

	@Test
	public void trialCountRunsOut() throws Exception {
		JSONObject role = server.store.data.getJSONObject("account").getJSONObject("paid").getJSONObject("roles").getJSONObject("3");
		role.put("useful", "2").put("count", 1); // HuiYiGuan bought for one diagnosis
		try {
			// The one right answer ends a diagnosis and spends the single trial.
			diagnose(student("sci_trial"), true);
			next(ZhenduanReportShareActivity.class);
			back(HuiYiGuanActivity.class);
			view(R.id.mbtnBack).performClick();
			next(MainActivity.class);
			settle();
			click(R.id.rlHuiYiGuan);
			next(HuiYiGuanActivity.class);
			settle();
			points(0, 0);
			click(R.id.btnStartZhenduan);
			assertEquals("体验次数已用光，请及时购买正式版本", dialogText());
			assertNull(peekNext());
		} finally {
			// Puts back the role values that the other tests run with.
			role.put("useful", "1").put("count", 0);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** home → the hall → one knowledge point (有理数的加法) diagnosed with these answers */
	private void diagnose(Account a, boolean... answers) throws Exception {
		hall(a);
		// Unticks the second point of chapter 0, section 0, so only 有理数的加法 is diagnosed.
		points(0, 0).get(1).performClick();
		click(R.id.btnStartZhenduan);
		next(ZhishidianActivity.class);
		settle();
		for (boolean right : answers) {
			answer(right);
		}
	}

	private void report(Account a, boolean... answers) throws Exception {
		diagnose(a, answers);
		next(ZhenduanReportShareActivity.class);
		click(R.id.tv_pass);
		next(ZhenduanReportActivity.class);
		settle();
	}

	/** a diagnosis with one wrong question, rated, then its plan */
	private UpGradeTotalActivity plan(Account a) throws Exception {
		// Wrong, then right, leaves one weak question for the plan to treat.
		report(a, false, true);
		// The report must be rated before the upgrade button shows.
		click(R.id.btnEffect);
		settle();
		click(R.id.btnGetUpGrade);
		UpGradeTotalActivity total = next(UpGradeTotalActivity.class);
		settle();
		return total;
	}

	private void treat() throws Exception {
		demo(R.id.wbZhiLiao).zhiliao(bridgeArg(R.id.wbZhiLiao, "zhiliao"));
		next(UpGradeContentActivity.class);
		settle();
		click(R.id.btnSolved);
		settle();
		back(UpGradeTotalActivity.class);
		settle();
	}

	private void strengthen() throws Exception {
		demo(R.id.wbTiSheng).qianghua(bridgeArg(R.id.wbTiSheng, "qianghua"));
		next(QianghuaQuestionActivity.class);
		settle();
		answer(true);
		next(QianghuaAnswerActivity.class);
		settle();
		click(R.id.btnSolved);
		back(UpGradeTotalActivity.class);
		settle();
	}

	private void prize() {
		click(R.id.btnGetSuperPrize);
		next(SuperPrizeActivity.class);
	}

	/** the plan page's JS bridge, called as the page's link would */
	private UpGradeTotalActivity.JavaScriptInterface demo(int webView) {
		// Both plan pages register this interface under the name "demo".
		return (UpGradeTotalActivity.JavaScriptInterface) shadowOf((WebView) view(webView)).getJavascriptInterface("demo");
	}

	/** the argument of the page's demo.fn('…') link */
	private String bridgeArg(int webView, String fn) throws Exception {
		// Fetches the HTML the WebView last loaded and returns the quoted argument of the first
		// demo.<fn>('...') call in it; the test fails with the HTML if there is none.
		String html = page(shadowOf((WebView) view(webView)).getLastLoadedUrl());
		Matcher m = Pattern.compile("demo\\." + fn + "\\('([^']*)'\\)").matcher(html);
		assertTrue(html, m.find());
		return m.group(1);
	}

	private String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString();
	}

	private HuiYiGuanActivity hall(Account a) {
		home(a);
		click(R.id.rlHuiYiGuan);
		HuiYiGuanActivity h = next(HuiYiGuanActivity.class);
		settle();
		return h;
	}

	/** knowledge points: opens chapter c, taps section s, returns the points' boxes */
	private List<CheckBox> points(int c, int s) {
		// Switches to the knowledge-point tree before opening chapter c.
		click(R.id.btnZhishidian);
		settle();
		CharpterLinearLayout ch = (CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(c);
		ch.getMllCharpterName().performClick();
		idle();
		MyGridView g = ch.getMyGridView();
		// Taps section s of the chapter's grid, with position and id both s.
		g.performItemClick(g.getChildAt(s), s, s);
		idle();
		return boxes();
	}

	/** exam points: opens chapter c, returns its sections' boxes */
	private List<CheckBox> sections(int c) {
		((CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(c)).getMllCharpterName().performClick();
		// The chapter name was tapped above; idle() lets its sections appear before the boxes are
		// read.
		idle();
		return boxes();
	}

	private List<CheckBox> boxes() {
		List<CheckBox> boxes = new ArrayList<>();
		// Only the CheckBox children of llOrder are returned; any other child view is skipped.
		ViewGroup order = (ViewGroup) view(R.id.llOrder);
		for (int i = 0; i < order.getChildCount(); i++) {
			if (order.getChildAt(i) instanceof CheckBox) {
				boxes.add((CheckBox) order.getChildAt(i));
			}
		}
		return boxes;
	}

	/** the question on screen, read off the page its view loaded */
	private JSONObject question() throws Exception {
		// The question is read from the page that the rlzhishidian view loaded.
		return question(view(R.id.rlzhishidian));
	}

	/**
	 * Time of the last answer in milliseconds; it starts at 0, so the first answer does not wait.
	 */
	private long answered;

	@Before
	public void noCachedTrees() {
		// chapter trees are cached on the device by subject only, whoever logs in next
		ConfigCacheUtil.clearCache(new File(Constants.ENVIROMENT_DIR_CACHE));
	}

	/** answers the question on screen right or wrong, as the student would */
	private void answer(boolean right) throws Exception {
		long read = answered + 850; // a student reads the question: answers within 0.8 s of the last are refused (Utils.isFastClick)
		// Waits on the real clock until more than 850 ms have passed since the last answer.
		waitUntil(() -> System.currentTimeMillis() > read);
		JSONObject q = question();
		String ans = q.getString("answer");
		View v = ((ViewGroup) view(R.id.rlzhishidian)).getChildAt(0);
		// Type "3" uses yes/no radio buttons. rbyes is chosen when right equals (answer is "1");
		// for example, answer "0" with right false gives false == false, so rbyes, the wrong
		// choice, is checked.
		switch (q.getString("question_type")) {
		case "3":
			((RadioButton) v.findViewById(right == ans.equals("1") ? R.id.rbyes : R.id.rbno)).setChecked(true);
			v.findViewById(R.id.btnConfirmAnswer).performClick();
			break;
		case "1":
			// Type "1": the option tagged with the answer, or when wrong "B" for answer "A" and
			// "A" for any other.
			v.findViewWithTag(right ? ans : ans.equals("A") ? "B" : "A").performClick();
			break;
		case "4":
			ViewGroup edits = v.findViewById(R.id.llEdit);
			// Type "4": the comma-separated answer fills one EditText per part, for example "3,5"
			// fills "3" and "5", and a wrong answer writes "0" in each.
			String[] parts = ans.split(",");
			for (int i = 0; i < parts.length; i++) {
				((EditText) edits.getChildAt(i)).setText(right ? parts[i] : "0");
			}
			v.findViewById(R.id.btnConfirmBlank).performClick();
			break;
		default:
			// Any other question type fails the test.
			throw new AssertionError("question type " + q.getString("question_type"));
		}
		// The time is taken after the answer is given, so the next answer waits from here.
		answered = System.currentTimeMillis();
		settle();
	}
}
