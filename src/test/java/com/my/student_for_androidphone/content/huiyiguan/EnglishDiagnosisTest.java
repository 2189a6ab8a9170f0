/*
 * Runs the HuiYiGuan English flow against the stub server: the knowledge part and the application
 * part of the diagnosis, their reports, the treatment page with its videos, worked answers and
 * practices, the promotion challenges and the reward. The helpers build on one another:
 * hallEnglishUnit opens the first unit, treatment runs both parts and opens treatment, and promote
 * finishes every practice and challenge. Question pages are answered by walking the view tree,
 * matching each loaded q/<id>.html URL to the server's question data and picking the right or a
 * wrong answer. Web pages are driven by reading the demo.name('arg') calls in their HTML and
 * calling the same method on the WebView's "demo" bridge. Tests that change the shared server data
 * put it back in finally blocks.
 */
package com.my.student_for_androidphone.content.huiyiguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ChallengeENActivity2;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.CheckAnswerActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.NewENZhiLiaoActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.SuperPrizeActivity1;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.XueBaZhuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity2;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhiNengTuiTiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianENActivity2;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Account;

/** HuiYiGuan English: the two-part diagnosis, its reports, treatment, practice, promotion and reward. */
public class EnglishDiagnosisTest extends AppTestBase {

	@Test
	public void part1KnowledgeEndsOnItsReport() throws Exception {
		hallEnglishUnit(student("en_part1"));
		click(R.id.btnStartZhenduanEN);
		next(ZhishidianENActivity2.class);
		answerAll(true);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		// After part 1 the report is an en1_<digits>JS.html page; only the button for part 2
		// shows, and treatment stays hidden until both parts are done.
		assertTrue(loaded(R.id.wbContent).matches(".*/report/en1_\\d+JS\\.html"));
		assertEquals(View.VISIBLE, view(R.id.btn_continue_yingyong).getVisibility());
		assertEquals(View.GONE, view(R.id.btn_zhiliao_tisheng).getVisibility());
	}

	@Test
	public void part2ApplicationEndsOnItsReport() throws Exception {
		hallEnglishUnit(student("en_part2"));
		// Selecting the application tab first makes the same start button open part 2
		// (ChallengeENActivity2).
		click(R.id.huiyiguan_yuyanyingyong);
		click(R.id.btnStartZhenduanEN);
		next(ChallengeENActivity2.class);
		answerAll(true);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		assertTrue(loaded(R.id.wbContent).matches(".*/report/en2_\\d+JS\\.html"));
		assertEquals(View.VISIBLE, view(R.id.btn_continue_zhishi).getVisibility());
	}

	@Test
	public void treatmentPracticeVideoAndWorkedAnswer() throws Exception {
		NewENZhiLiaoActivity zl = treatment(student("en_treat"), false);
		assertTrue(loaded(R.id.wbContent222222).matches(".*/report/enzl_\\d+\\.html"));
		// The bridge is the object the WebView registered as "demo", so calling its methods
		// repeats what the page's links do.
		NewENZhiLiaoActivity.JavaScriptInterface page = (NewENZhiLiaoActivity.JavaScriptInterface) bridge(R.id.wbContent222222);
		List<String[]> calls = calls(R.id.wbContent222222);
		click(R.id.btn_xueba_jinsheng);
		// With no practice done yet, the promote button only shows this toast.
		assertEquals("还未治疗完，不能提升", lastToast());
		boolean video = false, worked = false;
		// Each bridge call found on the treatment page is handled in page order. The first video
		// call and the first worked-answer call are each checked once. Every tuiti practice is
		// answered right, and answering them all is what finishes the treatment.
		for (String[] c : calls) {
			// Each earlier step moved to another screen, so current is reset to the treatment
			// screen before the view lookups.
			current = zl;
			if (c[0].equals("shipin") && !video) {
				video = true;
				page.shipin(c[1]);
				next(VideoActivity.class);
				settle();
				// The pause icon on the play control shows that the video started playing.
				assertEquals(android.R.drawable.ic_media_pause,
						shadowOf(((ImageView) view(R.id.ivPlayOp)).getDrawable()).getCreatedFromResId());
			} else if (c[0].equals("jiexi") && !worked) {
				worked = true;
				page.jiexi(c[1]);
				next(CheckAnswerActivity.class);
				settle();
				// The worked answer loads the same q/<id>.html page that the server store serves
				// for the id from the call.
				assertEquals(server.store.url("q/" + c[1] + ".html"), loaded(R.id.wbQuestion));
			} else if (c[0].equals("tuiti")) {
				page.tuiti(c[1]);
				next(ZhiNengTuiTiActivity.class);
				answerAll(true);
				next(CheckAnswerActivity.class);
			}
		}
		back(NewENZhiLiaoActivity.class);
		settle();
		// The toast count before and after the click, not the last toast's text, shows that no new
		// toast appeared.
		int toasts = ShadowToast.shownToastCount();
		click(R.id.btn_xueba_jinsheng);
		assertEquals(toasts, ShadowToast.shownToastCount()); // treatment done: no 还未治疗完 any more
		assertTrue(next(XueBaZhuanActivity.class).getIntent().getStringExtra("tishengUrl").matches(".*/report/ents_\\d+\\.html"));
	}

	@Test
	public void promotionOpensTheReward() throws Exception {
		Account a = student("en_promote");
		promote(a);
		click(R.id.btn_superAward);
		next(SuperPrizeActivity1.class);
		click(R.id.btnPrize);
		assertEquals("领取成功", lastToast());
		settle();
		// Claiming the reward adds an entry with xname "17" to the account's xingwei list.
		assertTrue(a.state.getJSONArray("xingwei").toString().contains("\"xname\":\"17\""));
		type(R.id.editSend, "想去动物园");
		click(R.id.btnZou);
		settle();
		assertTrue(a.state.toString().contains("想去动物园"));
		// Snapshot of the recorded answers, so the practice below can be shown to add to them.
		String answers = a.answers.toString();
		back(NewENZhiLiaoActivity.class); // a treatment practice after the promotion
		String[] tuiti = calls(R.id.wbContent222222).stream().filter(c -> c[0].equals("tuiti")).findFirst().get();
		((NewENZhiLiaoActivity.JavaScriptInterface) bridge(R.id.wbContent222222)).tuiti(tuiti[1]);
		next(ZhiNengTuiTiActivity.class);
		answerAll(true);
		next(CheckAnswerActivity.class);
		assertNotEquals(answers, a.answers.toString()); // is recorded
		// Part 1's report for the first stored diagnosis, found by its "did", is fetched again
		// after the practice.
		String report = page(server.store.url("report/en1_" + a.reports.getJSONObject(0).getString("did") + ".html"));
		// Each match captures the student's answer and the correct answer. promote answered the
		// diagnosis wrong (treatment with false), so no stored answer may start the correct one;
		// right practice answers written over them would fail this.
		Matcher m = Pattern.compile("你的答案：([^；]*)；正确答案：([^<]*)<").matcher(report);
		assertTrue(report, m.find());
		do {
			assertFalse(m.group(0), m.group(2).startsWith(m.group(1))); // the diagnosis's own, not the practice's
		} while (m.find());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void bothPartsDoneOpenTreatmentInEitherOrder() throws Exception {
		// Part 2 is done first this time, then part 1 from the report's continue button;
		// afterwards neither continue button shows and treatment opens.
		hallEnglishUnit(student("en_both"));
		click(R.id.huiyiguan_yuyanyingyong);
		click(R.id.btnStartZhenduanEN);
		next(ChallengeENActivity2.class);
		answerAll(false);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		click(R.id.btn_continue_zhishi);
		next(ZhishidianENActivity2.class);
		answerAll(false);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		assertEquals(View.GONE, view(R.id.btn_continue_zhishi).getVisibility());
		assertEquals(View.GONE, view(R.id.btn_continue_yingyong).getVisibility());
		click(R.id.btn_zhiliao_tisheng);
		next(NewENZhiLiaoActivity.class);
	}

	@Test
	public void emptyBatchesMoveToTheNextPart() throws Exception {
		Account a = student("en_empty");
		JSONArray all = server.store.data.getJSONArray("questions"), rest = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject q = all.getJSONObject(i);
			// Keeps every question outside unit 1101, and inside it only those whose etype is not
			// "2" or "4".
			if (!q.optString("unit").equals("1101") || !"24".contains(q.optString("etype")))
				rest.put(q);
		}
		server.store.data.put("questions", rest); // this unit without grammar and cloze
		try {
			hallEnglishUnit(a);
			click(R.id.btnStartZhenduanEN);
			next(ZhishidianENActivity2.class);
			answerAll(true);
			next(ZhenduanReportEnglishActivity2.class);
			settle();
			click(R.id.btn_continue_yingyong);
			next(ChallengeENActivity2.class);
			answerAll(true);
			next(ZhenduanReportEnglishActivity2.class);
			settle();
		} finally {
			server.store.data.put("questions", all);
		}
		// Even with those batches empty, both parts finish and treatment is offered; the answers
		// recorded cover only etypes 1, 3 and 5.
		assertEquals(View.VISIBLE, view(R.id.btn_zhiliao_tisheng).getVisibility());
		assertEquals("[1, 3, 5]", etypes(a));
	}

	@Test
	public void selectionFillBatchAdvances() throws Exception {
		Account a = student("en_select");
		JSONArray all = server.store.data.getJSONArray("questions"), more = new JSONArray();
		// A JSON round trip copies question 50114, so the edits leave the original alone; the copy
		// becomes 59901 with etype "3", and its sub-questions get ids 79900, 79901 and so on.
		JSONObject passage = new JSONObject(question("/q/50114.html").toString()).put("id", "59901").put("etype", "3");
		for (int i = 0; i < passage.getJSONArray("sub_question").length(); i++)
			passage.getJSONArray("sub_question").getJSONObject(i).put("id", "7990" + i);
		more.put(passage); // a selection-fill passage first in this unit's listening
		for (int i = 0; i < all.length(); i++)
			more.put(all.get(i));
		server.store.data.put("questions", more);
		try {
			hallEnglishUnit(a);
			click(R.id.btnStartZhenduanEN);
			next(ZhishidianENActivity2.class);
			answerAll(true);
			next(ZhenduanReportEnglishActivity2.class);
		} finally {
			server.store.data.put("questions", all);
		}
		// An answer for sub-question 79900 shows the selection-fill passage was answered and the
		// part carried on.
		assertTrue(a.answers.toString().contains("\"qid\":\"79900\""));
	}

	/** the English types of the account's diagnosis answers */
	static String etypes(Account a) throws Exception {
		// A TreeSet sorts and removes duplicates, so many answers with etypes 5, 1, 3, 1 give "[1,
		// 3, 5]"; an answer with no etype adds "".
		java.util.TreeSet<String> t = new java.util.TreeSet<>();
		for (int i = 0; i < a.answers.length(); i++)
			t.add(a.answers.getJSONObject(i).optString("etype"));
		return t.toString();
	}

	@Test
	public void finishedPartSpendsTheHallsTrialCount() throws Exception {
		JSONObject role = server.store.data.getJSONObject("account").getJSONObject("paid").getJSONObject("roles").getJSONObject("3");
		role.put("useful", "2").put("count", 1); // HuiYiGuan bought for one diagnosis
		try {
			hallEnglishUnit(student("en_trial"));
			click(R.id.btnStartZhenduanEN);
			next(ZhishidianENActivity2.class);
			answerAll(true);
			next(ZhenduanReportEnglishActivity2.class);
			// The single trial is spent by the finished English part, so the math diagnosis
			// started below is refused.
			back(MainActivity.class);
			settle();
			click(R.id.btnHuiYiGuan);
			next(HuiYiGuanActivity.class);
			settle();
			click(R.id.btnMath);
			click(R.id.btnKaodian);
			settle();
			((CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(0)).getMllCharpterName().performClick();
			click(R.id.btnStartZhenduan);
			// No next screen is started; the refusal only shows the dialog.
			assertNull(peekNext());
			assertEquals("体验次数已用光，请及时购买正式版本",
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
		} finally {
			// Puts back the role values that the other tests run with.
			role.put("useful", "1").put("count", 0);
		}
	}

	@Test
	public void rewardIsClaimedOnce() throws Exception {
		Account a = student("en_once");
		XueBaZhuanActivity xb = promote(a);
		click(R.id.btn_superAward);
		next(SuperPrizeActivity1.class);
		click(R.id.btnPrize);
		settle();
		// Opening the promotion screen again allows a second claim, which is refused with a toast.
		reopen(xb);
		click(R.id.btn_superAward);
		next(SuperPrizeActivity1.class);
		click(R.id.btnPrize);
		assertEquals("已经任性过了，不能再任性了", lastToast());
	}

	// ---------------------------------------------------------------- helpers

	/** home → HuiYiGuan → English → the first unit (availability 254 answered) */
	void hallEnglishUnit(Account a) {
		// The first unit is the first chapter row in llCharpter; tapping its name opens it.
		home(a);
		click(R.id.btnHuiYiGuan);
		next(HuiYiGuanActivity.class);
		settle();
		click(R.id.btnEnglish);
		settle();
		((CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(0)).getMllCharpterName().performClick();
		settle();
	}

	/** both parts (part 1 first), then the report's treatment button */
	NewENZhiLiaoActivity treatment(Account a, boolean right) throws Exception {
		// One right flag drives both parts, so the report's treatment button reflects how they
		// went.
		hallEnglishUnit(a);
		click(R.id.btnStartZhenduanEN);
		next(ZhishidianENActivity2.class);
		answerAll(right);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		click(R.id.btn_continue_yingyong);
		next(ChallengeENActivity2.class);
		answerAll(right);
		next(ZhenduanReportEnglishActivity2.class);
		settle();
		click(R.id.btn_zhiliao_tisheng);
		NewENZhiLiaoActivity zl = next(NewENZhiLiaoActivity.class);
		settle();
		return zl;
	}

	/** treatment of every weak type, then every promotion challenge passed; ends on XueBaZhuan */
	XueBaZhuanActivity promote(Account a) throws Exception {
		NewENZhiLiaoActivity zl = treatment(a, false);
		// Every tuiti call on the treatment page is answered right, which the promotion button
		// needs before it opens.
		for (String[] c : calls(R.id.wbContent222222)) {
			if (c[0].equals("tuiti")) {
				// Each practice ended on another screen, so current is reset before the bridge is
				// looked up.
				current = zl;
				((NewENZhiLiaoActivity.JavaScriptInterface) bridge(R.id.wbContent222222)).tuiti(c[1]);
				next(ZhiNengTuiTiActivity.class);
				answerAll(true);
				next(CheckAnswerActivity.class);
			}
		}
		// Opening the treatment screen again lets it show the finished practices before the
		// promotion button is tapped.
		reopen(zl);
		settle();
		click(R.id.btn_xueba_jinsheng);
		XueBaZhuanActivity xb = next(XueBaZhuanActivity.class);
		settle();
		for (String[] c : calls(R.id.xueba_wbContent)) {
			// Every bridge call on the promotion page is run as a tuiti challenge and answered
			// right.
			current = xb;
			((XueBaZhuanActivity.JavaScriptInterface) bridge(R.id.xueba_wbContent)).tuiti(c[1]);
			next(ZhiNengTuiTiActivity.class);
			answerAll(true);
			next(CheckAnswerActivity.class);
		}
		// The promotion screen is opened again so callers act on it with every challenge done.
		return reopen(xb);
	}

	/** comes back to a screen: it shows again and resumes */
	<T extends Activity> T reopen(T screen) {
		// Starts a new instance of the same screen class with its original intent; the cast is
		// unchecked because getClass gives a wildcard class type.
		T again = open((Class<T>) screen.getClass(), screen.getIntent());
		settle();
		return again;
	}

	String loaded(int webView) {
		return loaded((WebView) view(webView));
	}

	Object bridge(int webView) {
		// Both bridged screens register their interface under the name "demo".
		return shadowOf((WebView) view(webView)).getJavascriptInterface("demo");
	}

	/** the bridge calls the loaded page makes (javascript:demo.name('arg')) */
	List<String[]> calls(int webView) throws Exception {
		// Fetches the HTML the WebView last loaded and collects every demo.name('arg') in page
		// order as {name, arg}; the test fails with that HTML if there are none.
		String html = page(loaded(webView));
		List<String[]> out = new ArrayList<>();
		Matcher m = Pattern.compile("demo\\.(\\w+)\\('([^']*)'\\)").matcher(html);
		while (m.find())
			out.add(new String[] { m.group(1), m.group(2) });
		assertTrue(html, !out.isEmpty());
		return out;
	}

	/** answers every page the screen shows until it starts another screen */
	void answerAll(boolean right) throws Exception {
		// At most 40 rounds. Each round settles first, and answers only if settling did not
		// already start the next screen.
		for (int i = 0; i < 40 && peekNext() == null; i++) {
			settle();
			if (peekNext() == null)
				answerPage(right);
		}
	}

	/** answers the shown page (right or wrong) as a student reading its questions would, and submits it */
	void answerPage(boolean right) throws Exception {
		// Collects every view under llBaseContent, parents before their children.
		List<View> all = new ArrayList<>();
		walk(view(R.id.llBaseContent), all);
		Button submit = null;
		for (View v : all) {
			// Only shown WebViews with a loaded URL count. A question with sub-questions is
			// skipped here, and if the chosen option submits the page by itself, nothing more is
			// done.
			if (v instanceof WebView && v.isShown() && loaded((WebView) v) != null) {
				JSONObject q = question(loaded((WebView) v));
				if (q != null && q.optJSONArray("sub_question").length() == 0 && choose((ViewGroup) v.getParent(), q, right))
					return;
			} else if (v instanceof Button && !(v instanceof CompoundButton) && v.hasOnClickListeners() && v.isShown()
					&& v.getId() != R.id.btnMeng) {
				// The last shown, clickable plain Button found becomes the submit button; check
				// boxes and radio buttons (CompoundButton) and btnMeng are passed over.
				submit = (Button) v;
			}
		}
		// idle() lets the submit's queued work run before the caller checks for the next screen.
		submit.performClick();
		idle();
	}

	private static String loaded(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	/** fills in or picks the answer; true when the picked option itself submits (android:onClick) */
	private static boolean choose(ViewGroup box, JSONObject q, boolean right) {
		// Fills blanks, then picks a choice, inside the question's own container. EditTexts get
		// answer1_content, answer2_content and so on in view order, or "x" when wrong. Then the
		// first shown, clickable CheckBox whose tag equals the answer (right) or differs from it
		// (wrong) is clicked. The result is true when that box's click listener class name
		// contains "Declared", the listener android:onClick sets up.
		List<View> views = new ArrayList<>();
		walk(box, views);
		int blank = 0;
		for (View v : views)
			if (v instanceof EditText)
				((EditText) v).setText(right ? q.optString("answer" + ++blank + "_content") : "x");
		for (View v : views) {
			if (v instanceof CheckBox && v.getTag() != null && v.isShown() && v.isClickable()
					&& v.getTag().equals(q.optString("answer")) == right) {
				v.performClick();
				return shadowOf(v).getOnClickListener().getClass().getName().contains("Declared");
			}
		}
		return false;
	}

	/**
	 * Depth-first, adding each view before its children.
	 */
	private static void walk(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), out);
	}

	/** the question (or sub-question) a page URL q/<id>.html shows, from the server's data */
	static JSONObject question(String url) throws Exception {
		// Takes the numeric id from a URL ending in /q/<digits>.html; any other URL gives null.
		Matcher m = Pattern.compile("/q/(\\d+)\\.html$").matcher(url);
		if (!m.find())
			return null;
		JSONArray qs = server.store.data.getJSONArray("questions");
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			if (q.optString("id").equals(m.group(1)))
				return q;
			JSONArray subs = q.optJSONArray("sub_question");
			// The id may belong to a sub-question, which is returned as a copy with an empty
			// sub_question array so answerPage treats it as one plain question.
			for (int j = 0; subs != null && j < subs.length(); j++)
				if (subs.getJSONObject(j).optString("id").equals(m.group(1)))
					return new JSONObject(subs.getJSONObject(j).toString()).put("sub_question", new JSONArray());
		}
		return null;
	}
}
