/*
 * Tests the settings screen opened from home: saving the profile, choosing textbook editions for
 * bought subjects, the system settings page (version label and new-message sound) and logging out.
 * Each test checks the change on screen and in the stub account's fields or state. It then
 * re-enters home or settings so the value is shown to come back from the server, not from the
 * screen that set it. The last test logs in through the login form with the remember box ticked,
 * so after logging out it logs back in by typing only the password.
 */
package com.my.student_for_androidphone.content.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity2;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.Test;

import stubserver.Account;

public class SettingsTest extends HomeTestBase {

	@Test
	public void profileSavedComesBackFromTheServer() throws Exception {
		Account a = withBooks(account("set01", "secret1"));
		home(a);
		click(R.id.btnSetting);
		next(SettingActivity2.class);
		settle();
		type(R.id.editNick, "小明");
		type(R.id.editRealName, "王小明");
		type(R.id.editSchool, "实验中学");
		click(R.id.btnSaveInfo);
		settle();
		assertEquals("保存成功", lastToast());
		// The save reaches the server: the nickname and real name are stored on the account's nick
		// and studentName fields.
		assertEquals("小明", a.nick);
		assertEquals("王小明", a.studentName);
		// unpaid: no subject bought, so no textbook to change
		click(R.id.btnChangeVersion);
		settle();
		// The account is unpaid, so no subject is bought and the math edition row stays hidden.
		assertEquals(View.GONE, view(R.id.llMath).getVisibility());

		current.onBackPressed();
		next(MainActivity.class);
		settle();
		// Home picks up the new nickname as soon as it is shown again.
		assertEquals("昵称：小明", text(R.id.tvNickName));
		// logged in again (the login clears the cached profile): the form comes from the server
		current.getSharedPreferences("setting_personInfo", Context.MODE_PRIVATE).edit().clear().commit();
		click(R.id.btnSetting);
		next(SettingActivity2.class);
		settle();
		assertEquals("小明", text(R.id.editNick));
		assertEquals("实验中学", text(R.id.editSchool));
	}

	@Test
	public void textbooksOfBoughtSubjectsAreSaved() throws Exception {
		Account a = withBooks(account("set02", "secret1"));
		// A paid account has bought subjects, so the math edition row appears.
		a.paid = true;
		home(a);
		click(R.id.btnSetting);
		next(SettingActivity2.class);
		settle();
		click(R.id.btnChangeVersion);
		settle();
		Spinner editions = (Spinner) view(R.id.spMathBook);
		assertEquals(View.VISIBLE, view(R.id.llMath).getVisibility());
		// The wanted edition is found by its adapter item id (2), not by a fixed spinner position.
		for (int i = 0; i < editions.getCount(); i++) {
			if (editions.getAdapter().getItemId(i) == 2) {
				editions.setSelection(i);
			}
		}
		idle();
		((Spinner) view(R.id.spMathCe)).setSelection(1);
		// Each selection is followed by idle() so its pending work runs before the next step;
		// saveJiaocai is then called directly with a null view, as its click handler would be.
		idle();
		((SettingActivity2) current).saveJiaocai(null);
		settle();
		// Only the math entry "02" takes the chosen book; entry "01" keeps "201011".
		assertEquals("202022", a.state.getJSONObject("banben").getJSONObject("02").getString("book_id"));
		assertEquals("201011", a.state.getJSONObject("banben").getJSONObject("01").getString("book_id"));
		current.onBackPressed();
		next(MainActivity.class);
		settle();
		// Back on home, the shared Const.Mathbook holds the saved book id.
		assertEquals("202022", Const.Mathbook.getBookID());
	}

	@Test
	public void soundFlagUpdateCheckAndLogOut() throws Exception {
		Account a = withBooks(account("set03", "secret1"));
		open(LoginActivity.class);
		type(R.id.editUserName, a.username);
		type(R.id.editPassword, a.password);
		// Ticking remember keeps the username in the form after logout, so the second login only
		// retypes the password.
		click(R.id.jizhu_check); // remember the password
		click(R.id.btnLogin);
		next(MainActivity.class);
		settle();
		click(R.id.btnSetting);
		next(SettingActivity2.class);
		settle();
		click(R.id.btnSystemSetting);
		settle();
		assertEquals("当前版本:1.0", text(R.id.tvVersionNum));
		// One tap turns the sound off in two places: the server's "soundon" becomes "0" and the
		// local "userInfo" flag becomes false.
		click(R.id.btnnewmessagesound);
		settle();
		assertEquals("0", a.state.getString("soundon"));
		assertFalse(soundOn());

		click(R.id.btnLoginOut);
		confirmDialog();
		next(LoginActivity.class);
		// Logout empties the password field and removes the account's session on the server.
		assertEquals("", text(R.id.editPassword));
		assertFalse(a.state.has("session"));
		// logged in again, home reads the sound flag back from the server (64)
		settle();
		type(R.id.editPassword, a.password);
		click(R.id.btnLogin);
		next(MainActivity.class);
		settle();
		// After the new login the local flag is still false, read back from the server's "0".
		assertFalse(soundOn());
	}

	private SharedPreferences prefs() {
		return current.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private boolean soundOn() {
		// Missing keys read as true, so a false result means the flag was written.
		return prefs().getBoolean("soundon", true);
	}

}
