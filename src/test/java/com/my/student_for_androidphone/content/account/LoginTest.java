/*
 * Tests logging in against the stub server, including a logout and second login, home's role check
 * for the archive screen, and a wrong password.
 */
package com.my.student_for_androidphone.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity2;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a recycled bitmap's size is 0, as on a device
	public void logsInToHome() {
		// The account must exist on the stub server before the login screen sends its request.
		account("xiaoming", "secret1");
		open(LoginActivity.class);
		type(R.id.editUserName, "xiaoming");
		type(R.id.editPassword, "secret1");
		click(R.id.btnLogin);
		next(MainActivity.class);
		// logged out once the round picture is cached, and in again: home opens again
		waitUntil(() -> BaseActivity.myLruCache.getBitmapLruCache("user_image") != null);
		click(R.id.btnSetting);
		next(SettingActivity2.class);
		settle();
		click(R.id.btnLoginOut);
		// Logout asks for confirmation in a dialog, and OK is pressed directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		next(LoginActivity.class);
		type(R.id.editUserName, "xiaoming");
		type(R.id.editPassword, "secret1");
		click(R.id.btnLogin);
		next(MainActivity.class);
	}

	@Test
	public void homeOpensArchiveThroughRoleCheck() {
		home(account("xiaogang", "secret1"));
		click(R.id.btnDangAnGuan);
		next(com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity.class);
	}

	@Test
	public void wrongPasswordStaysOnLogin() {
		account("xiaohong", "secret1");
		open(LoginActivity.class);
		type(R.id.editUserName, "xiaohong");
		type(R.id.editPassword, "wrong11");
		click(R.id.btnLogin);
		// The reply comes from MainService's thread, so the test waits for its tasks before
		// checking.
		settle();
		// No started intent means the login screen stayed put.
		assertNull(peekNext());
		assertEquals("密码错误", lastToast());
	}
}
