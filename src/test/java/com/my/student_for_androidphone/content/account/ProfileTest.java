/*
 * Tests what the login screen keeps and refuses, and the profile and textbook screens a student
 * meets after logging in. Each test clears the session id first, then drives the login screen with
 * or without remember, and checks both the screens opened and the account fields the stub server
 * stored.
 */
package com.my.student_for_androidphone.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.UserInfoActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Account;

/** Log-in details (remembered, expired), completing the profile and choosing textbooks. */
public class ProfileTest extends AppTestBase {

	/** Each test starts the app cold: no device session yet. */
	@Before
	public void coldStart() {
		// A session id left over from an earlier test would make this start warm.
		Const.sid = "";
	}

	private void logIn(String name, String password, boolean remember) {
		open(LoginActivity.class);
		type(R.id.editUserName, name);
		type(R.id.editPassword, password);
		((CheckBox) view(R.id.jizhu_check)).setChecked(remember);
		click(R.id.btnLogin);
	}

	private String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when no dialog is showing, so a closed dialog does not count.
		return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tvDialogMessage)).getText().toString() : null;
	}

	@Test
	public void nameAndPasswordComeBackOnNextStart() {
		account("rememberkid", "secret1");
		// With remember on, the login screen fills in the name and password the next time it
		// opens.
		logIn("rememberkid", "secret1", true);
		next(MainActivity.class);
		open(LoginActivity.class);
		assertEquals("rememberkid", text(R.id.editUserName));
		assertEquals("secret1", text(R.id.editPassword));
	}

	@Test
	public void expiredTrialStaysOnLogin() throws Exception {
		Account a = account("expiredkid", "secret1");
		// Created 31 days ago: 31 × 86,400,000 = 2,678,400,000 ms, more than an int holds, so the
		// long 31L is needed.
		a.state.put("created", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
		logIn("expiredkid", "secret1", false);
		settle();
		// No screen was started; the refusal shows as a dialog, not a toast.
		assertNull(peekNext());
		assertEquals(current.getString(R.string.notime), dialogText());
	}

	@Test
	public void registeredUserCompletesTheProfile() {
		Account a = account("profilekid", "secret1");
		// Paid and of type 11 but with no profile details, so login leads to the profile form
		// instead of home.
		a.paid = true;
		a.type = "11";
		logIn("profilekid", "secret1", false);
		next(UserInfoActivity.class);
		type(R.id.et_realName, "李明");
		type(R.id.et_myPhone, "13800000201");
		type(R.id.et_myQq, "123456");
		type(R.id.et_parentPhone, "13900000201");
		click(R.id.btn_ok1);
		next(JiaoCaiActivity.class);
		// The server stored exactly what was typed into the four fields.
		assertEquals(Arrays.asList("李明", "13800000201", "123456", "13900000201"),
				Arrays.asList(a.studentName, a.phone, a.qq, a.parentPhone));
	}

	@Test
	public void choosesTextbooksThenHomeUsesThem() {
		// Profile details are already filled in, so login goes to home, which asks about
		// textbooks.
		Account a = account("bookkid", "secret1");
		a.paid = true;
		a.type = "11";
		a.studentName = "王芳";
		a.phone = "13800000202";
		a.qq = "654321";
		a.parentPhone = "13900000202";
		logIn("bookkid", "secret1", false);
		next(MainActivity.class);
		settle();
		assertEquals(current.getString(R.string.areyousurekeepregister), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		next(JiaoCaiActivity.class);
		settle();
		((Spinner) view(R.id.spMathBook)).setSelection(1); // the second edition of math, its third volume
		// Runs the selection listener, which refills the volume spinner before its selection is
		// set.
		idle();
		((Spinner) view(R.id.spMathCe)).setSelection(2);
		idle();
		click(R.id.btnnext);
		next(LoginActivity.class);
		// Math (02) is now stored with the chosen edition and volume.
		assertEquals("202023", a.state.optJSONObject("banben").optJSONObject("02").optString("book_id"));

		type(R.id.editPassword, "secret1");
		click(R.id.btnLogin);
		next(MainActivity.class);
		settle();
		// After logging in again, home reads the stored math book.
		assertEquals("202023", Const.Mathbook.getBookID());
		// Every one of 01 to 04 counts as bought for this paid account.
		assertTrue(Const.BUYED.containsAll(Arrays.asList("01", "02", "03", "04")));
	}
}
