/*
 * Plays PK matches through the app's screens while a second player acts only through DataService
 * calls whose Task carries that player's id, built by as. arena opens a section, answerAll reads
 * each shown question's answer from the server data and fills the matching widgets, think waits on
 * the countdown, and dialog and confirm close the hand-in dialog. The second player's calls must
 * follow the host's room or round, and waitUntil polls until the app's periodic refresh sees the
 * other side's change.
 */
package com.my.student_for_androidphone.content.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.YanWuChang.PKActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.PKSuiJiActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.RoomActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangAnswerActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangReportActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangVideoActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangWaitActivity;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.service.Task;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.RoomDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Account;

/**
 * The PK arena (YanWuChang) from home: a random match, and rooms shared with a second player. MainService and
 * Const are static, so the second player's client is the app's own DataService calls made with that player's id,
 * against the same server; the clients meet only through the server, the app polling every 2 s (real timers).
 */
public class ArenaTest extends AppTestBase {

	/** Home → arena (maths), the first chapter opened and its first section picked. */
	private void arena(Account a) {
		home(a);
		click(R.id.btnYanWuChang);
		next(YanWuChangActivity.class);
		settle();
		// The first chapter view is opened and idle lets it show its grid of sections before the
		// grid is read.
		CharpterLinearLayout c = (CharpterLinearLayout) ((ViewGroup) view(R.id.llCharpter)).getChildAt(0);
		c.getMllCharpterName().performClick();
		idle();
		GridView g = c.getMyGridView();
		// A grid that was never laid out has no child views, so getChildAt(0) would be null;
		// measuring and laying it out creates the first cell to click.
		g.measure(0, 0);
		g.layout(0, 0, 1000, 1000);
		g.performItemClick(g.getChildAt(0), 0, 0);
	}

	/** The shown question's record on the server. */
	private JSONObject question(int i) throws Exception {
		// Ids come from the round the app loaded in Const.YANWUCHANG_PK and are matched against
		// the server's question list; an id not found fails the test with an AssertionError.
		String id = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId();
		JSONArray all = server.store.data.getJSONArray("questions");
		for (int k = 0; k < all.length(); k++) {
			if (all.getJSONObject(k).optString("id").equals(id)) {
				return all.getJSONObject(k);
			}
		}
		throw new AssertionError("no question " + id);
	}

	/** Answers every question right, as a student who knows them, on PKSuiJi or PK. */
	private void answerAll() throws Exception {
		int n = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
		for (int i = 0; i < n; i++) {
			JSONObject q = question(i);
			View v = ((ViewGroup) view(R.id.rlPKContent)).getChildAt(0);
			String answer = q.getString("answer");
			// question_type picks the widget: "1" clicks the view tagged with the answer, "2"
			// checks every letter of a comma list such as "A,C" and confirms, "3" checks the yes
			// radio for "1" and the no radio otherwise, and any other type fills each blank k with
			// the field answer(k+1)_content.
			switch (q.getString("question_type")) {
			case "1":
				v.findViewWithTag(answer).performClick();
				break;
			case "2":
				for (String letter : answer.split(",")) {
					((CheckBox) v.findViewWithTag(letter)).setChecked(true);
				}
				v.findViewById(R.id.btnConfirmAnswer).performClick();
				break;
			case "3":
				((RadioButton) v.findViewById(answer.equals("1") ? R.id.rbyes : R.id.rbno)).setChecked(true);
				v.findViewById(R.id.btnConfirmAnswer).performClick();
				break;
			default:
				ViewGroup edits = (ViewGroup) v.findViewById(R.id.llEdit);
				for (int k = 0; k < edits.getChildCount(); k++) {
					((EditText) edits.getChildAt(k)).setText(q.getString("answer" + (k + 1) + "_content"));
				}
				v.findViewById(R.id.btnConfirmBlank).performClick();
			}
			// Lets the next question replace child 0 of the content area before the loop reads it
			// again.
			idle();
		}
	}

	/** The student has spent more than the 10 s the PK screens ask for before handing in. */
	private void think() {
		ProgressBar p = (ProgressBar) view(R.id.pbCountDown);
		// Waits until max minus progress passes 10, so with a max of 600 the progress must fall to
		// 589 or less.
		waitUntil(() -> p.getMax() - p.getProgress() > 10);
	}

	/** The last message dialog shown (not the progress dialog). */
	private MyDialog dialog() {
		// Searches newest first for a MyDialog, because a progress dialog shown after it would be
		// what getLatestDialog returns.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof MyDialog) {
				return (MyDialog) shown.get(i);
			}
		}
		return null;
	}

	private String dialogText() {
		MyDialog d = dialog();
		// Returns "" when no message dialog is shown, so waitUntil comparisons stay false instead
		// of throwing.
		return d == null ? "" : ((TextView) d.findViewById(R.id.tvDialogMessage)).getText().toString();
	}

	private void confirm() {
		dialog().findViewById(R.id.btnDialogOk).performClick();
		idle();
	}

	@Test
	public void randomPk() throws Exception {
		Account a = student("pk_rand1");
		arena(a);
		click(R.id.btnRand);
		next(PKSuiJiActivity.class);
		think();
		answerAll();
		confirm();
		next(YanWuChangReportActivity.class);
		settle();
		assertEquals(current.getString(R.string.win), text(R.id.tv_FenShuTishi));
		// Every question answered right must win, record one first place on the server, and make
		// the right-answers figure equal the number of questions.
		assertEquals(1, a.state.getJSONObject("pk").getInt("firsts"));
		assertEquals(String.valueOf(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()), board(a, "5"));
		((ViewGroup) view(R.id.llCuoTi)).getChildAt(0).performClick();
		next(YanWuChangAnswerActivity.class);
		click(R.id.btnZhishidianAnswer);
		next(YanWuChangVideoActivity.class);
		settle();
		Drawable playing = ((ImageView) view(R.id.ivPlayOp)).getDrawable();
		// The video screen is expected to start playing at once, which the pause icon shows.
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(playing).getCreatedFromResId());
	}

	/** The player's own figure on the leaderboard of this type (3 PK wins, 5 right answers). */
	private String board(Account p, String type) {
		// Reads only the first page of the board; the figure is getMyLevel of that response.
		return DataService.fengshenbang_fengshenbangnew3(as(p, 84, "type", type, "page", "1")).getMyLevel();
	}

	/** The second player's client: the app's own DataService call, made with that player's id. */
	private Task as(Account b, int id, String... kv) {
		// kv is read as flat key and value pairs, so ("roomID", "r1") adds one entry; an odd
		// length throws ArrayIndexOutOfBoundsException, and a "userID" key would replace the
		// player's id.
		Map<String, Object> m = new HashMap<>();
		m.put("userID", b.id);
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return new Task(id, m);
	}

	@Test
	public void roomPk() throws Exception {
		Account a = student("pk_host1"), b = student("pk_guest1");
		arena(a);
		click(R.id.btnCreate);
		next(RoomActivity.class);
		// The guest joins with the number shown on the host's room screen, the prefix removed, and
		// is reported as student type "2".
		String no = text(R.id.tvRoomNO).replace("房间号：", "");
		Room joined = DataService.pk_joinroom(as(b, 115, "roomNO", no));
		String room = joined.getRoomid();
		assertEquals("2", joined.getStudent_type());
		DataService.stumsg_sendmsg(as(b, 118, "roomID", room, "content", "来吧"));
		// The host learns of the guest and its message only through polling, so the test waits for
		// both instead of asserting at once.
		waitUntil(() -> text(R.id.tvRoomCount).equals("当前人数：2") && ((ListView) view(R.id.listChat)).getCount() == 1);
		type(R.id.editSend, "好");
		click(R.id.btnSend);
		settle();
		// The guest receives two messages, its own and the host's reply.
		assertEquals(2, DataService.stumsg_receivemsg(as(b, 119, "roomID", room, "lastID", "0")).size());

		click(R.id.btnPK);
		// pull blocks until the host's click has created the round, so it must run before the
		// host's PK screen is awaited.
		PK round = pull(b, room);
		next(PKActivity.class);
		assertEquals("1", DataService.pk_checkPkStart(as(b, 303, "roomID", room)).getData());
		// The guest hands in 1 right of 20 in 30 s, so the host, answering all right, must win;
		// the guest stays second in the results and its PK-win figure stays "0".
		DataService.pk_endroompk(as(b, 125, "roomID", room, "pksai_id", round.getPksai_id(), "total", "20",
				"total_right", "1", "total_time", "30"));
		think();
		answerAll();
		confirm();
		next(YanWuChangWaitActivity.class);
		next(YanWuChangReportActivity.class);
		settle();
		assertEquals(current.getString(R.string.win), text(R.id.tv_FenShuTishi));
		assertEquals(b.id, DataService.pk_resultroompk(as(b, 137, "roomID", room, "pksai_id", round.getPksai_id()))
				.get(1).getStudent_id());
		assertEquals("0", board(b, "3"));
		click(R.id.btnReturnYanWuChang);
	}

	/** The second player makes a room on the first chapter's first section. */
	private Room create(Account b) {
		return DataService.pk_createroom(as(b, 114, "courseID", "02", "bookID", "202011", "ctype", "1201",
				"cataID", "120101", "diff", "1"));
	}

	/** The second player pulls the round's questions once the host started it (301, 302 status 6). */
	private PK pull(Account b, String room) {
		// Polls until the round's questions exist, marks the player's status, then fetches the
		// round again to return it.
		waitUntil(() -> DataService.pk_getroomq(as(b, 301, "roomID", room)).success.equals("1"));
		DataService.pk_setStatusStu(as(b, 302, "roomID", room, "status", "6"));
		return DataService.pk_getroomq(as(b, 301, "roomID", room));
	}

	/** Types a room number into the arena's join dialog and sends it. */
	private RoomDialog join(String no) {
		click(R.id.btnJoin);
		// The join dialog is the latest dialog right after the join button is clicked.
		RoomDialog d = (RoomDialog) ShadowDialog.getLatestDialog();
		d.getEditRoomNO().setText(no);
		d.findViewById(R.id.dialog_button_ok).performClick();
		settle();
		return d;
	}

	@Test
	public void opponentLeavesMidGame() throws Exception {
		// Here the app's player is the guest, so its start button is hidden and the host starts
		// the room through DataService. The host leaving mid-game must bring up the forced-end
		// dialog, and confirming it still leads to a won report.
		Account a = student("pk_guest2"), b = student("pk_host2");
		arena(a);
		Room room = create(b);
		join(room.getRoomNO());
		next(RoomActivity.class);
		waitUntil(() -> text(R.id.tvRoomCount).equals("当前人数：2"));
		assertEquals(View.INVISIBLE, view(R.id.btnPK).getVisibility());
		DataService.pk_startroom(as(b, 129, "roomID", room.getRoomid()));
		pull(b, room.getRoomid());
		next(PKActivity.class);
		answerAll();
		DataService.pk_exitroom(as(b, 141, "roomID", room.getRoomid()));
		String forced = current.getString(R.string.areyousureforceover);
		waitUntil(() -> forced.equals(dialogText()));
		confirm();
		next(YanWuChangWaitActivity.class);
		next(YanWuChangReportActivity.class);
		settle();
		assertEquals(current.getString(R.string.win), text(R.id.tv_FenShuTishi));
		click(R.id.btnReturnYanWuChang);
	}

	@Test
	public void joinRefusesUnknownFullOrStartedRoom() throws Exception {
		arena(student("pk_join3"));
		// The full room holds its host and three joiners; the started room has two players and has
		// begun. "000000" is expected to match no room, the other two report no free place, and no
		// activity opens.
		Room full = create(student("pk_host3"));
		for (String name : new String[] { "pk_c3", "pk_d3", "pk_e3" }) {
			DataService.pk_joinroom(as(student(name), 115, "roomNO", full.getRoomNO()));
		}
		Account host = student("pk_host4");
		Room started = create(host);
		DataService.pk_joinroom(as(student("pk_c4"), 115, "roomNO", started.getRoomNO()));
		DataService.pk_startroom(as(host, 129, "roomID", started.getRoomid()));

		String noRoom = current.getString(R.string.noroom), noFree = current.getString(R.string.roomnofree);
		assertEquals(noRoom, join("000000").getTvNoRoom().getText().toString());
		assertEquals(noFree, join(full.getRoomNO()).getTvNoRoom().getText().toString());
		assertEquals(noFree, join(started.getRoomNO()).getTvNoRoom().getText().toString());
		assertNull(peekNext());
	}
}
