/*
 * Tests the task tower: the home badge of open tasks, previewing and testing a task, English tasks
 * and their reports, a reading task that mixes choices and a passage, and paging to an expired
 * task. tap() and row() find a task by its title among the list's RenWuItemData items, and
 * answerAll() replies to whatever question layout the test screen shows until a next screen
 * starts. badge() reads the visible BadgeView beside the tower button on the home screen, which
 * the first test checks before and after a task is done.
 */
package com.my.student_for_androidphone.content.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianENActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.BadgeView;

import org.json.JSONArray;
import org.junit.Test;

import stubserver.Account;

public class TaskTowerTest extends AppTestBase {

	@Test
	public void previewsVideosThenTakesTheTestAndSeesItDone() throws Exception {
		MainActivity main = home(student("rwt_preview"));
		// Seven is the badge before any task is done; taking the preview task's test must bring it
		// to six.
		waitUntil(() -> "7".equals(badge(main)));
		onWifi();
		click(R.id.btRenWuTa);
		next(RenWuTaActivity.class);
		settle();
		assertEquals("总任务数：8", text(R.id.tvTotalCount));
		assertEquals("已完成任务数：0", text(R.id.tvCompleteCount));
		tap("预习：有理数的加减法");
		next(RenWuTaYuXiActivity.class);
		ListView videos = (ListView) view(R.id.xlvReTuTaYuXi);
		// Opens a clip of the preview and returns to start the test.
		videos.performItemClick(null, 1, 0);
		next(RenWuTaYuXiVideoActivity.class);
		back(RenWuTaYuXiActivity.class);
		click(R.id.bt_start_test);
		next(RenWuTaZhishidianActivity.class);
		answerAll(R.id.rlzhishidian);
		next(ZhenduanReportEnglishActivity.class);
		// The report page must be one ending in JS.html.
		String url = shadowOf((WebView) view(R.id.wbContent)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("JS.html"));
		back(RenWuTaActivity.class);
		settle();
		assertEquals("已完成任务数：1", text(R.id.tvCompleteCount));
		back(MainActivity.class);
		waitUntil(() -> "6".equals(badge(main)));
	}

	@Test
	public void englishTaskDoneLeavesTheToDoCountAndOpensItsReport() throws Exception {
		home(student("rwt_english"));
		click(R.id.btRenWuTa);
		next(RenWuTaActivity.class);
		settle();
		click(R.id.btnEnglishRWT);
		settle();
		assertEquals("总任务数：2", text(R.id.tvTotalCount));
		tap("复习：Unit 1 词汇");
		next(RenWuTaZhishidianENActivity.class);
		answerAll(R.id.rlMiddle);
		next(ZhenduanReportEnglishActivity.class);
		back(RenWuTaActivity.class);
		settle();
		assertEquals("已完成任务数：1", text(R.id.tvCompleteCount));
		ListView list = (ListView) view(R.id.xlvReTuTa);
		// The finished row is built again from the adapter to read its status text, which must be
		// the isfinish string.
		View row = list.getAdapter().getView(row(list, "复习：Unit 1 词汇"), null, list);
		assertEquals(current.getString(R.string.isfinish), ((TextView) row.findViewById(R.id.tv_yuxi_complite)).getText());
		tap("复习：Unit 1 词汇");
		// A finished task opens its report straight away; the html extra must end with the user's
		// id and the task's id, each after an underscore.
		String url = next(ZhenduanReportEnglishActivity.class).getIntent().getStringExtra("html");
		assertTrue(url, url.endsWith("_" + server.store.byUsername("rwt_english").id + "_" + ((RenWuItemData) list.getItemAtPosition(row(list, "复习：Unit 1 词汇"))).getId() + ".html"));
	}

	@Test
	public void englishTaskKeepsTheChoiceAnsweredBeforeAPassage() throws Exception {
		Account a = student("rwt_mixed");
		home(a);
		click(R.id.btRenWuTa);
		next(RenWuTaActivity.class);
		settle();
		// The task is changed in the server state before the English tab is tapped, so the list
		// loaded for that tab carries the new catalog and question ids.
		JSONArray tasks = a.state.getJSONObject("renwuta").getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.getJSONObject(i).getString("biaoti").equals("复习：Unit 1 词汇")) {
				tasks.getJSONObject(i).put("catalogid", "9904").put("qids", "50105,50116,50107"); // reading: a choice, a passage, a choice
			}
		}
		click(R.id.btnEnglishRWT);
		settle();
		tap("复习：Unit 1 词汇");
		next(RenWuTaZhishidianENActivity.class);
		answerAll(R.id.rlMiddle);
		next(ZhenduanReportEnglishActivity.class);
		// The answer to 50105, given before the passage, must still reach the server.
		assertTrue(a.answers.toString(), a.answers.toString().contains("\"qid\":\"50105\""));
	}

	@Test
	public void expiredTaskOnTheSecondPageShowsItsNotice() throws Exception {
		home(student("rwt_expired"));
		click(R.id.btRenWuTa);
		RenWuTaActivity tower = next(RenWuTaActivity.class);
		settle();
		ListView list = (ListView) view(R.id.xlvReTuTa);
		// Items are counted without the list's header and footer: seven on the first page, eight
		// after onLoadMore is called on the tower directly.
		assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		tower.onLoadMore();
		settle();
		assertEquals(8, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		tap("预习：物质的变化和性质");
		// Tapping the expired task shows the outdate toast and starts nothing.
		assertEquals(current.getString(R.string.outdate), lastToast());
		assertNull(peekNext());
	}

	private String badge(MainActivity main) {
		// The badge is a child of the button's grandparent; an empty string means no visible badge
		// was found.
		ViewGroup box = (ViewGroup) main.findViewById(R.id.btRenWuTa).getParent().getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView && box.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((TextView) box.getChildAt(i)).getText().toString();
			}
		}
		return "";
	}

	/** Taps the task of this title in the tower's list. */
	private void tap(String title) {
		ListView list = (ListView) view(R.id.xlvReTuTa);
		int p = row(list, title);
		// Position p counts the list's header, so the id passed is p - 1.
		list.performItemClick(null, p, p - 1);
		idle();
	}

	private int row(ListView list, String title) {
		// Starts at 1 to skip the header row; a title with no row fails the test.
		for (int p = 1; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			if (item instanceof RenWuItemData && title.equals(((RenWuItemData) item).getBiaoti())) {
				return p;
			}
		}
		throw new AssertionError("no task " + title);
	}

	/** Answers each question the test screen shows (first option, or the first blank) until it opens the report. */
	private void answerAll(int area) {
		settle();
		// Ends when any screen is started or after 30 rounds, so a test screen that never opens
		// its report cannot loop forever.
		for (int n = 0; peekNext() == null && n < 30; n++) {
			View q = ((ViewGroup) view(area)).getChildAt(0);
			resetFastClick();
			// Layouts are told apart by the controls they hold, tried in this order: blanks, yes
			// or no, options with a confirm button, a passage, then bare options; every blank is
			// filled with 1.
			if (q.findViewById(R.id.btnConfirmBlank) != null) {
				ViewGroup edits = q.findViewById(R.id.llEdit);
				for (int i = 0; i < edits.getChildCount(); i++) {
					if (edits.getChildAt(i) instanceof TextView) {
						((TextView) edits.getChildAt(i)).setText("1");
					}
				}
				q.findViewById(R.id.btnConfirmBlank).performClick();
			} else if (q.findViewById(R.id.rbyes) != null) {
				q.findViewById(R.id.rbyes).performClick();
				q.findViewById(R.id.btnConfirmAnswer).performClick();
			} else if (q.findViewById(R.id.btnConfirmAnswer) != null) {
				q.findViewById(R.id.btnA).performClick();
				q.findViewById(R.id.btnConfirmAnswer).performClick();
			} else if (q.findViewById(R.id.llRight) != null) { // a passage: its first question, then its submit button
				ViewGroup passage = (ViewGroup) q.findViewById(R.id.llRight).getParent();
				q.findViewById(R.id.btnA).performClick();
				passage.getChildAt(passage.getChildCount() - 1).performClick();
			} else {
				// Otherwise only the first option is tapped.
				q.findViewById(R.id.btnA).performClick();
			}
			settle();
		}
	}

	/** The screens ignore a second tap within 800 ms; a pupil reads each question for longer. */
	private void resetFastClick() {
		try {
			java.lang.reflect.Field f = Utils.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			// lastClickTime is static, hence the null target; zero puts the last tap far in the
			// past, so the next tap counts.
			f.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
