package com.my.student_for_androidphone.content.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.Const;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Account;

/** Helpers of the home, settings and messages tests. */
public abstract class HomeTestBase extends AppTestBase {

	@Before
	public void freshProcess() {
		Const.sid = ""; // a new process has no session yet
	}

	/** The books chosen at sign-up (junior stage): edition 1, first volume of each subject. */
	protected Account withBooks(Account a) throws Exception {
		JSONObject banben = new JSONObject();
		for (String course : new String[] { "01", "02", "03", "04" }) {
			banben.put(course, new JSONObject().put("jiaocai_type", "1").put("book_id", "20" + course.charAt(1) + "011"));
		}
		a.state.put("banben", banben);
		return a;
	}

	/** The count badge BadgeView puts beside a view. */
	protected TextView badge(int id) {
		return (TextView) ((ViewGroup) view(id).getParent()).getChildAt(1);
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected String dialogMessage() {
		return ((TextView) dialog().findViewById(R.id.tvDialogMessage)).getText().toString();
	}

	protected void confirmDialog() {
		dialog().findViewById(R.id.btnDialogOk).performClick();
		idle();
	}
}
