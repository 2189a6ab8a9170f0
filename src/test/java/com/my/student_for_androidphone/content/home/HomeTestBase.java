package com.my.student_for_androidphone.content.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.Const;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Account;

/** Helpers of the home, settings and messages tests. */
public abstract class HomeTestBase extends AppTestBase {

	@Before
	public void freshProcess() {
		Const.sid = ""; // a new process has no session yet
	}

	/** The books chosen at sign-up: math and English, first volumes. */
	protected Account withBooks(Account a) throws Exception {
		a.state.put("banben", new JSONObject("{\"02\":{\"jiaocai_type\":\"1\",\"book_id\":\"202011\"},"
				+ "\"01\":{\"jiaocai_type\":\"1\",\"book_id\":\"201011\"}}"));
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

	protected void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}
}
