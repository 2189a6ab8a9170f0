/*
 * Drives the message inbox from the home screen against a stub server account and checks both the
 * screen and the account's server-side state after each step. The first test seeds twelve unread
 * messages, pages through them, reads one and checks the home badge drops by one. The second uses
 * the account's own three messages, marks them all read, then clears them. Each test goes back to
 * home at the end, relying on the home badge being re-read from the server when that screen
 * returns. The two helpers read the list's data-row count and a stored message's status.
 */
package com.my.student_for_androidphone.content.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageContentActivity;
import com.my.student_for_androidphone.content.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Account;

public class MessagesTest extends HomeTestBase {

	private int rows() {
		// Subtracting the XListView's header and footer counts from the adapter count leaves only
		// message rows; with one header and one footer, ten messages make an adapter count of 12,
		// and this returns 10.
		XListView list = (XListView) view(R.id.xlvMessage);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String status(Account a, int i) throws Exception {
		// Reads the status straight from the stub account, so it shows what the server recorded,
		// not what the screen shows; the tests treat "0" as unread and "1" as read.
		return a.state.getJSONArray("messages").getJSONObject(i).getString("status");
	}

	@Test
	public void pagesTheInboxReadsOneAndHomeBadgeFollows() throws Exception {
		Account a = withBooks(account("msg01", "secret1"));
		JSONArray inbox = new JSONArray(); // twelve from the teachers, newest first
		// Counting down stores m12 at index 0, so the first row and status(a, 0) both refer to
		// m12; all twelve start as "0", which gives the badge of 12.
		for (int i = 12; i >= 1; i--) {
			inbox.put(new JSONObject().put("id", "m" + i).put("status", "0").put("title", "通知" + i)
					.put("contenturl", "第" + i + "条").put("created", "2026-01-01 08:" + (10 + i) + ":00").put("type", "1"));
		}
		a.state.put("messages", inbox);
		home(a);
		assertEquals("12", badge(R.id.btnMessage).getText().toString());
		click(R.id.btnMessage);
		MessageActivity messages = next(MessageActivity.class);
		settle();
		// The first page holds 10 rows, and one onLoadMore fetches the other 2; with nothing left,
		// the list toasts "消息已全部加载".
		assertEquals(10, rows());
		messages.onLoadMore();
		settle();
		assertEquals(12, rows());
		assertEquals("消息已全部加载", lastToast());

		((XListView) view(R.id.xlvMessage)).performItemClick(null, 1, 0);
		// The row clicked at position 1 is the first message row, because position 0 is the list
		// header, so the content screen shows m12's "第12条".
		next(MessageContentActivity.class);
		settle();
		assertEquals("第12条", text(R.id.tvMessageContent));
		// Opening a message marks only that one as read on the server; the next message stays "0".
		assertEquals("1", status(a, 0));
		assertEquals("0", status(a, 1));
		back(MessageActivity.class);
		settle();
		back(MainActivity.class);
		settle();
		assertEquals("11", badge(R.id.btnMessage).getText().toString());
	}

	@Test
	public void allReadThenClearLeavesAnEmptyInbox() throws Exception {
		Account a = withBooks(account("msg02", "secret1"));
		home(a);
		// The "msg02" account is expected to come with three unread messages of its own.
		assertEquals("3", badge(R.id.btnMessage).getText().toString());
		click(R.id.btnMessage);
		next(MessageActivity.class);
		settle();
		assertEquals(3, rows());
		// Both bulk actions act only after their confirm dialog is accepted.
		click(R.id.btnAllRead);
		confirmDialog();
		settle();
		for (int i = 0; i < 3; i++) {
			assertEquals("1", status(a, i));
		}
		// Once every message is read, the all-read button is disabled; after the clear, the clear
		// button is disabled too.
		assertFalse(view(R.id.btnAllRead).isEnabled());
		click(R.id.btnClear);
		confirmDialog();
		settle();
		assertEquals(0, rows());
		assertEquals(0, a.state.getJSONArray("messages").length());
		assertEquals("没有更多信息了", lastToast());
		assertFalse(view(R.id.btnClear).isEnabled());
		back(MainActivity.class);
		settle();
		// With an empty inbox the home badge is hidden (GONE), not shown as "0".
		assertEquals(View.GONE, badge(R.id.btnMessage).getVisibility());
	}
}
