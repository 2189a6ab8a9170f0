/*
 * Shared UI helpers for the lesson and practice tests, built on AppTestBase's current screen and
 * view lookup. Tests chain them: section() picks a chapter and section, answer() replies to the
 * question on screen by its question_type, and the dialog helpers read and confirm dialogs laid
 * out with the app's own dialog views. counted() swaps one hall's role in the stub server's
 * account data, and the @After method puts the saved role back so the change lasts a single test.
 */
package com.my.student_for_androidphone.content.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseVideoActivity;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyGridView;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Helpers of the lesson and practice tests. */
public abstract class PracticeTestBase extends AppTestBase {
	/**
	 * The role replaced by counted() and its hall key; while savedRole is null there is nothing to
	 * restore.
	 */
	private JSONObject savedRole;
	private String savedHall;

	/** The paid role of this hall becomes a trial's: count uses; put back after the test. */
	protected void counted(String hall, int count) throws Exception {
		JSONObject roles = server.store.data.getJSONObject("account").getJSONObject("paid").getJSONObject("roles");
		savedHall = hall;
		savedRole = roles.getJSONObject(hall);
		// The old role object is kept whole so restoreRole() can put it back; the trial role in
		// its place has useful "2" and the given count.
		roles.put(hall, new JSONObject().put("useful", "2").put("count", count));
	}

	@After
	public void restoreRole() throws Exception {
		if (savedRole != null) {
			server.store.data.getJSONObject("account").getJSONObject("paid").getJSONObject("roles").put(savedHall, savedRole);
		}
	}

	protected Dialog dialog() {
		// Robolectric's most recently created dialog, shown or not, and null when none was
		// created, which is why submit() tests for null first.
		return ShadowDialog.getLatestDialog();
	}

	protected String dialogMessage() {
		return ((TextView) dialog().findViewById(R.id.tvDialogMessage)).getText().toString();
	}

	protected void confirmDialog() {
		dialog().findViewById(R.id.btnDialogOk).performClick();
		idle();
	}

	/** Taps the button showing this text (buttons the screen's code never looks up have no id). */
	protected void clickText(int textId) {
		String t = current.getString(textId);
		View v = find(current.getWindow().getDecorView(), t);
		if (v == null) {
			throw new AssertionError("no button " + t);
		}
		v.performClick();
		idle();
	}

	private View find(View v, String t) {
		// Depth-first from the decor view; the first TextView, buttons included, whose text equals
		// this string wins.
		if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), t);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	protected void clickItem(int listId, int position) {
		ListView lv = (ListView) view(listId);
		// The row view comes from the adapter rather than from the list's children, so a row not
		// laid out yet can still be clicked; the position also serves as the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	/** True when the video screen on top plays the clip with this CC id. */
	protected boolean plays(String ccId) throws Exception {
		Field f = BaseVideoActivity.class.getDeclaredField("player");
		f.setAccessible(true);
		MediaPlayer p = (MediaPlayer) f.get(current);
		// True only for a created, playing player whose data source is the clip's address built
		// from the CC id.
		return p != null && p.isPlaying()
				&& shadowOf(p).getDataSource().equals(DataSource.toDataSource("http://stub.example/video/" + ccId + ".mp4"));
	}

	/** Opens chapter c of the chapter list and taps its section s. */
	protected void section(int c, int s) {
		CharpterLinearLayout ch = (CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(c);
		ch.getMllCharpterName().performClick();
		idle();
		MyGridView g = ch.getMyGridView();
		// The chapter is expanded and idled first, so its grid has child s to click.
		g.performItemClick(g.getChildAt(s), s, s);
		idle();
	}

	/** Answers the challenge question on screen right or wrong and goes on. */
	protected void answer(boolean right) throws Exception {
		View v = ((ViewGroup) view(R.id.rlMiddle)).getChildAt(0);
		JSONObject q = question(v);
		String ans = q.getString("answer");
		switch (q.getString("question_type")) {
		case "1":
			// A wrong reply swaps the letter: B when the right answer is A, else A.
			v.findViewWithTag(right ? ans : ans.equals("A") ? "B" : "A").performClick();
			v.findViewById(R.id.btnConfirmAnswer).performClick();
			break;
		case "2":
			// Answers such as "A,C" are tapped letter by letter; a wrong reply taps only D when
			// the answer holds B, else only B.
			for (String o : (right ? ans : ans.contains("B") ? "D" : "B").split(",")) {
				v.findViewWithTag(o).performClick();
			}
			v.findViewById(R.id.btnConfirmAnswer).performClick();
			break;
		// True or false: a right reply picks yes when the answer is "1" and no otherwise, and a
		// wrong reply flips that choice.
		case "3":
			((RadioButton) v.findViewById(right == ans.equals("1") ? R.id.rbyes : R.id.rbno)).setChecked(true);
			v.findViewById(R.id.btnConfirmAnswer).performClick();
			break;
		case "4":
			ViewGroup edits = v.findViewById(R.id.llEdit);
			// The answer holds one comma-separated part per blank, in the order of the EditTexts;
			// a wrong reply fills every blank with x.
			String[] parts = ans.split(",");
			for (int i = 0; i < parts.length; i++) {
				((EditText) edits.getChildAt(i)).setText(right ? parts[i] : "x");
			}
			v.findViewById(R.id.btnConfirmBlank).performClick();
			break;
		case "14":
		case "20": // a passage or a clip: each of its questions, then the page's submit button
			// Sub-questions sit under llRight or, failing that, llMiddle; sub-question i is
			// answered from the i-th entry of sub_question, and the page's last child is tapped as
			// its submit button.
			ViewGroup subs = v.findViewById(R.id.llRight) != null ? v.findViewById(R.id.llRight) : v.findViewById(R.id.llMiddle);
			ViewGroup page = (ViewGroup) subs.getParent();
			for (int i = 0; i < subs.getChildCount(); i++) {
				String sa = q.getJSONArray("sub_question").getJSONObject(i).getString("answer");
				subs.getChildAt(i).findViewWithTag(right ? sa : sa.equals("A") ? "B" : "A").performClick();
			}
			page.getChildAt(page.getChildCount() - 1).performClick();
			break;
		default:
			// An unknown type fails the test rather than leaving the question unanswered.
			throw new AssertionError("question type " + q.getString("question_type"));
		}
		idle();
	}
}
