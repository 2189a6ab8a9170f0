/*
 * Exercises the practice room: choosing a subject, chapter and section, taking a challenge, and
 * reading the graded report, with the server's stored state checked afterwards through the
 * Account. math(), room() and challenge() each add one step along the same path, so a test can
 * stop before the challenge screen opens, to see a refusal, or after it has settled. submit()
 * answers until the commit dialog shows and returns the report, and finished() reads back the
 * latest completion record the app sent.
 */
package com.my.student_for_androidphone.content.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangDaYiActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangVideoActivity2;
import com.my.student_for_androidphone.content.activity.MainActivity;

import org.json.JSONArray;
import org.junit.Test;

import stubserver.Account;

public class LianGongFangTest extends PracticeTestBase {

	/** home → the practice room → math. */
	private void math(Account a) {
		home(a);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle();
		click(R.id.btnMath); // English is the first bought subject
		settle();
	}

	/** home → the practice room → math, chapter 1 section 1, at the preset difficulty or the one tapped. */
	private void room(Account a, int... difficulty) {
		math(a);
		section(0, 0);
		// Each given difficulty button is tapped in order before the challenge button; with none
		// given the preset difficulty stays.
		for (int d : difficulty) {
			click(d);
		}
		click(R.id.btn_Challenge);
	}

	private void challenge(Account a, int... difficulty) {
		room(a, difficulty);
		next(ChallengeLKActivity.class);
		settle();
	}

	/** Answers every question, submits, and opens the report. */
	private LianGongFangReportActivity submit(boolean right) throws Exception {
		String commit = current.getString(R.string.score_commit);
		// The loop ends only when the latest dialog is showing and carries the score_commit text;
		// no dialog, a hidden one or another message means questions remain.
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
		// getNextStartedActivity takes the started intent without opening its screen, so current
		// is still the explanation screen for the checks below.
		assertEquals(DayiActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
		String kid = question(view(R.id.webview_timu)).getString("knowledge_id");
		click(R.id.btn_xiangjie);
		next(LianGongFangVideoActivity2.class);
		settle();
		// kid is the knowledge_id of the explained question, and the video must play the clip
		// whose id is K followed by it.
		assertTrue(plays("K" + kid)); // the point's video
	}

	@Test
	public void englishChallengeGradedToo() throws Exception {
		Account a = student("lgf_en");
		home(a);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle();
		section(1, 0); // 语法, unit 1
		click(R.id.btn_Challenge);
		next(ChallengeENActivity.class);
		settle();
		// One question is answered before the screen is sent to the background, so the check on
		// served questions below covers an answer given before the return.
		answer(true);
		back(ChallengeENActivity.class); // the screen goes to the background and comes back
		submit(true);
		assertEquals("100分", text(R.id.score));
		assertEquals(a.state.getJSONObject("learn").getJSONObject("served").length(), a.answers.length()); // none lost on the way
		for (int i = 0; i < a.answers.length(); i++) {
			assertEquals("1", a.answers.getJSONObject(i).getString("result")); // the server grades each question's own answer
		}
	}

	@Test
	public void englishReadingSetGradesEachPassageAndClip() throws Exception {
		Account a = student("lgf_read");
		home(a);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle();
		section(4, 0); // 阅读理解, unit 1: two passages and a video clip
		click(R.id.btn_Challenge);
		next(ChallengeENActivity.class);
		settle();
		submit(true);
		assertEquals("100分", text(R.id.score));
		assertEquals(3, a.answers.length()); // one answer a page
		for (int i = 0; i < a.answers.length(); i++) {
			assertEquals(a.answers.toString(), "1", a.answers.getJSONObject(i).getString("result"));
		}
	}

	@Test
	public void reopenedRoomChallengesTheSectionItShows() throws Exception {
		Account a = student("lgf_again");
		math(a);
		section(1, 0);
		click(R.id.btn_Challenge);
		next(ChallengeLKActivity.class);
		settle();
		submit(true);
		// tapped holds the completion text plus its ids from the first run; the second run starts
		// only from the reopened room and must report the same chapter and section.
		String tapped = finished(a);
		back(MainActivity.class);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle(); // the stored subject, chapter and section are selected again
		click(R.id.btn_Challenge);
		next(ChallengeLKActivity.class);
		settle();
		submit(true);
		assertEquals(tapped, finished(a));
	}

	/** What the last finished challenge told the server: its chapter, section and knowledge point. */
	private static String finished(Account a) throws Exception {
		JSONArray records = a.state.getJSONArray("xingwei");
		// Walks backwards so the most recent completion wins and records of other kinds are
		// skipped; null when no content starts with the completion text.
		for (int i = records.length() - 1; i >= 0; i--) {
			if (records.getJSONObject(i).getString("content").startsWith("恭喜您完成了")) {
				return records.getJSONObject(i).getString("content") + records.getJSONObject(i).get("ids");
			}
		}
		return null;
	}

	@Test
	public void allRightAndAllWrongScoreAndStarDifferently() throws Exception {
		challenge(student("lgf_score"));
		submit(true);
		// All right gives 5 stars; the rerun at the same difficulty, all wrong, must give 0
		// points, 0 stars and the zero-score line.
		assertEquals(5f, ((RatingBar) view(R.id.room_ratingbar)).getRating(), 0);
		click(R.id.btnGOTiaZhan); // again, same difficulty
		next(ChallengeLKActivity.class);
		settle();
		submit(false);
		assertEquals("0分", text(R.id.score));
		assertEquals(0f, ((RatingBar) view(R.id.room_ratingbar)).getRating(), 0);
		assertEquals("报告首长，发现鸭蛋一枚！", text(R.id.tv_FenShuTishi));
	}

	@Test
	public void reportStepsTheDifficultyWithinTheSection() throws Exception {
		Account a = student("lgf_steps");
		// Starts at the lowest difficulty, so lowering it is refused with a toast.
		challenge(a, R.id.btn1);
		submit(true);
		click(R.id.btnLowerDF);
		assertEquals("童鞋！已经是最低难度了！！", lastToast());
		// Each raise opens a new challenge one step up, and the latest report's title must end
		// with that difficulty: 2, then 3, then 4.
		for (String df : new String[] { "2", "3", "4" }) {
			click(R.id.btnAddDF);
			next(ChallengeLKActivity.class);
			settle();
			submit(true);
			JSONArray reports = a.reports;
			assertTrue(reports.getJSONObject(reports.length() - 1).getString("title").endsWith("难度" + df));
		}
		// At difficulty 4 a further raise is refused with a toast and starts no screen.
		click(R.id.btnAddDF);
		assertEquals("童鞋！已经是最高难度了", lastToast());
		assertNull(peekNext());
	}

	@Test
	public void trialAccountWithNothingBoughtIsAskedToBuy() throws Exception {
		Account a = student("lgf_unpaid");
		// Set before home(), so the room is opened by an account with nothing bought.
		a.paid = false;
		home(a);
		click(R.id.btnLianGongFang);
		next(LianGongFangActivity.class);
		settle();
		assertEquals(current.getString(R.string.areyousurebuy), dialogMessage());
		confirmDialog(); // nothing to switch to
		// Confirming the buy prompt leaves the room without a challenge button.
		assertEquals(View.GONE, view(R.id.btn_Challenge).getVisibility());
	}

	@Test
	public void lastTrialChallengeLeavesNoneForRetryOrNextVisit() throws Exception {
		Account a = student("lgf_trial");
		// Hall "4" gets a single use: the first challenge spends it, so both the retry and the
		// reopened room are refused.
		counted("4", 1);
		challenge(a);
		submit(true);
		click(R.id.btnGOTiaZhan);
		assertEquals("体验次数已用光，请及时购买正式版本", dialogMessage());
		assertNull(peekNext());
		room(a); // the server counted the use: home's role data has none left
		assertNull(peekNext());
		assertEquals("体验次数已用光，请及时购买正式版本", dialogMessage());
	}
}
