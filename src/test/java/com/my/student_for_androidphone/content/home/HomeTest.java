/*
 * Checks the home screen after login and the rules that gate its halls, for accounts given their
 * books by withBooks. Tests change the account's server state or server.store.data before the
 * screen reads it, and a hall's refusal shows as a dialog message with no activity started. A
 * state change made after home is open only shows once home loads again, so
 * trialTimeOverClosesHalls goes to settings and back.
 */
package com.my.student_for_androidphone.content.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.KefuActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity2;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Account;

public class HomeTest extends HomeTestBase {

	@Test
	public void homeShowsProfileBadgesUpdateAndOpensHallsAndSupport() throws Exception {
		Account a = withBooks(account("home01", "secret1"));
		onWifi();
		JSONObject app = server.store.data.getJSONObject("account").getJSONObject("app");
		// A higher server version makes the app offer an update; the finally block sets the
		// version back so it does not outlast this test, even when an assertion fails.
		app.put("version", "1.1");
		try {
			open(LoginActivity.class);
			settle();
			// Taken before login, so assertNotSame proves the update offer is a new dialog shown
			// after home opens.
			AlertDialog loginOffer = ShadowAlertDialog.getLatestAlertDialog();
			type(R.id.editUserName, a.username);
			type(R.id.editPassword, a.password);
			click(R.id.btnLogin);
			next(MainActivity.class);
			settle();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(loginOffer, offer);
			assertEquals("发现新版本，是否下载更新？", shadowOf(offer).getMessage());
		} finally {
			app.put("version", "1.0");
		}
		assertEquals("昵称：home01", text(R.id.tvNickName));
		assertEquals("分豆币：100", text(R.id.tvFendou));
		ImageView photo = (ImageView) view(R.id.imgPersonPhoto);
		waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 170); // the picture, made round
		settle();
		assertEquals(View.GONE, badge(R.id.rlRenWuTa).getVisibility()); // a trial account is in no class: no tasks
		assertEquals("3", badge(R.id.btnMessage).getText().toString());
		assertEquals(View.VISIBLE, badge(R.id.btnMessage).getVisibility());

		click(R.id.btnFengShenBang);
		next(FengShenBangActivity.class);
		back(MainActivity.class);
		click(R.id.btnCustomerService);
		next(KefuActivity.class);
	}

	@Test
	public void closedHallStaysShut() throws Exception {
		home(withBooks(account("home02", "secret1")));
		click(R.id.btRenWuTa);
		assertNull(peekNext());
		assertEquals("您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~", dialogMessage());
	}

	@Test
	public void trialCountUsedUpStopsTheHall() throws Exception {
		Account a = withBooks(account("home03", "secret1"));
		// The uses record is set before home opens, so the arena's join button reports the trial
		// uses as spent.
		a.state.put("uses", new JSONObject().put("6", 3));
		home(a);
		click(R.id.btnYanWuChang);
		next(YanWuChangActivity.class);
		settle();
		click(R.id.btnJoin);
		assertNull(peekNext());
		assertEquals("体验次数已用光，请及时购买正式版本", dialogMessage());
	}

	@Test
	public void trialTimeOverClosesHalls() throws Exception {
		Account a = withBooks(account("home04", "secret1"));
		home(a);
		// Only the 1000L operand makes the product long: 31 days is 2,678,400 s, times 1000 is
		// 2,678,400,000 ms, more than an int holds.
		a.state.put("created", System.currentTimeMillis() - 31 * 24 * 3600 * 1000L);
		// home is opened anew (back from settings): its role data comes again from the server
		click(R.id.btnSetting);
		next(SettingActivity2.class).onBackPressed();
		next(MainActivity.class);
		settle();
		click(R.id.btnDangAnGuan);
		// With the trial time over, the archive hall reports it expired and the next hall reports
		// no permission, and neither opens.
		assertEquals("时间已到期", dialogMessage());
		click(R.id.btnGuoZiJian);
		assertEquals("权限不可用", dialogMessage());
		assertNull(peekNext());
	}
}
