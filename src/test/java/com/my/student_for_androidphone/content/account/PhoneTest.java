/*
 * Tests the SMS-code flows against the stub server: phone sign-up through to a first login,
 * password recovery, and the checks that keep a flow from moving on. The stub server prints each
 * code it sends, so a tee on System.out keeps a copy that smsCode searches. readConsole must run
 * before any code is asked for, and restoreConsole puts the real stream back after each test.
 */
package com.my.student_for_androidphone.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Register.AuthCodeActivity;
import com.my.student_for_androidphone.content.activity.Register.CompleteUserInfoActivity;
import com.my.student_for_androidphone.content.activity.Register.EnterActivity;
import com.my.student_for_androidphone.content.activity.Register.FindPassword;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.Register.LegalNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Account;

/**
 * The jobs that go through an SMS code: sign-up by phone (Login → AuthCode → CompleteUserInfo → JiaoCai → Enter → Login)
 * and password recovery (Login → FindPassword → Login), and the checks they rest on.
 */
public class PhoneTest extends AppTestBase {
	/**
	 * The real stream, saved before readConsole replaces it, so output still shows and can be
	 * restored.
	 */
	private final PrintStream out = System.out;
	/**
	 * Everything printed during the test, which smsCode and boundPhoneGetsNoCode search.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	/** The stub server tells the SMS code on its console: keep a copy of it. */
	@Before
	public void readConsole() {
		// Each byte goes to the real console and to the copy, and autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				// Writes and reads both lock console, so smsCode never reads the buffer while a
				// byte is being added.
				synchronized (console) {
					console.write(b);
				}
			}
		}, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(out);
	}

	private String smsCode(String phone) {
		Matcher m;
		synchronized (console) {
			m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(console.toString());
		}
		String code = null;
		// The last match wins, so after a resend the newest code is used.
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull("no SMS code for " + phone, code);
		return code;
	}

	/** From the login screen's register button to a code sent to this phone. */
	private void askCode(String phone) {
		open(LoginActivity.class);
		// The register button is looked up inside login_rl, so it is the btnRight under that
		// container that gets clicked.
		current.findViewById(R.id.login_rl).findViewById(R.id.btnRight).performClick();
		next(AuthCodeActivity.class);
		type(R.id.editPhone, phone);
		click(R.id.btnAuthCode);
		// Waits for the code request so that the code is on the console.
		settle();
	}

	/** Types the name, leaves the field (the name check, 284) and types the password twice. */
	private void nameAndPassword(String name, String password) {
		type(R.id.editUserName, name);
		view(R.id.editUserName).requestFocus();
		view(R.id.editPassword).requestFocus();
		// The name check goes out when focus leaves the name field, and its reply must arrive
		// before the test goes on.
		settle();
		type(R.id.editPassword, password);
		type(R.id.editConfirmPassword, password);
	}

	@Test
	public void signsUpByPhoneThenLogsIn() {
		askCode("13800000101");
		// the screen now waits for the SMS that fills the code box
		assertEquals(1, shadowOf(current.getApplication())
				.getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).size());
		type(R.id.authCode, smsCode("13800000101"));
		click(R.id.btnNext);
		next(CompleteUserInfoActivity.class);
		nameAndPassword("newkid1", "secret7");
		// The form is kept so the test can come back to it after the legal notice opens on top.
		Activity form = current;
		click(R.id.tvLaw);
		next(LegalNoticeActivity.class);
		// Later clicks must reach the form, not the notice screen.
		current = form;
		click(R.id.btnStartHX);
		next(JiaoCaiActivity.class);
		settle();
		click(R.id.rbGao); // senior school: biology too
		settle();
		click(R.id.btnnext);
		next(EnterActivity.class);
		assertEquals("", current.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", "")); // kept only when the login asks to

		Account a = server.store.byUsername("newkid1");
		assertEquals("secret7", a.password);
		assertEquals("13800000101", a.phone);
		assertEquals("3", a.xueduan);
		assertEquals("12", a.type);
		// Senior school records five textbook choices, biology among them.
		assertEquals(5, a.state.optJSONObject("banben").length());

		((EnterActivity) current).onEnterClick(null);
		next(LoginActivity.class);
		assertEquals("newkid1", text(R.id.editUserName));
		type(R.id.editPassword, "secret7");
		click(R.id.btnLogin);
		next(MainActivity.class);
	}

	@Test
	public void recoversThePassword() {
		// The account is created with this phone bound, so recovery can find it.
		server.store.create("forgetkid", "oldpass1", "2", "13800000105");
		open(LoginActivity.class);
		click(R.id.btn_forget);
		next(FindPassword.class);
		type(R.id.find_editphone, "13800000105");
		click(R.id.find_btn_getnumber);
		settle();
		type(R.id.find_editnumber, smsCode("13800000105"));
		type(R.id.find_editpassword, "newpass1");
		type(R.id.find_editpassword_yes, "newpass1");
		click(R.id.find_btn_changePassword);
		next(LoginActivity.class);
		// The server holds the new password before the old one is even tried.
		assertEquals("newpass1", server.store.byUsername("forgetkid").password);

		type(R.id.editUserName, "forgetkid");
		type(R.id.editPassword, "oldpass1");
		click(R.id.btnLogin);
		settle();
		// The old password is now refused.
		assertEquals("密码错误", lastToast());
		type(R.id.editPassword, "newpass1");
		click(R.id.btnLogin);
		next(MainActivity.class);
	}

	@Test
	public void boundPhoneGetsNoCode() {
		// This phone already belongs to an account, so asking for a code must fail.
		server.store.create("hasphone", "secret1", "2", "13800000102");
		askCode("13800000102");
		assertEquals("您的手机号已经被绑定", lastToast());
		assertFalse(view(R.id.btnAuthCode).isEnabled());
		// The server printed no code for this phone, so none was sent.
		assertFalse(console.toString().contains("SMS code for 13800000102"));
	}

	@Test
	public void wrongOrReusedCodeStaysOnAuthCode() {
		askCode("13800000103");
		String code = smsCode("13800000103");
		// Picks a code that surely differs from the real one.
		type(R.id.authCode, code.equals("000000") ? "111111" : "000000");
		click(R.id.btnNext);
		settle();
		assertNull(peekNext());
		assertEquals("手机号或验证码不正确", lastToast());

		type(R.id.authCode, code);
		click(R.id.btnNext);
		settle();
		// Taking the intent clears it, so the peekNext below sees only intents started after this.
		assertNotNull(shadowOf(current).getNextStartedActivity());
		click(R.id.btnNext); // the same code a second time
		settle();
		assertNull(peekNext());
		assertEquals("手机号或验证码不正确", lastToast());
	}

	@Test
	public void takenNameOrEmptyFieldGoesNoFurther() {
		account("takenkid", "secret1");
		// Opened directly, skipping the code steps, to test the form's own checks.
		open(CompleteUserInfoActivity.class);
		nameAndPassword("takenkid", "secret1");
		assertEquals("用户名已经存在！", lastToast());
		click(R.id.btnStartHX);
		assertNull(peekNext());

		// A free name with an empty password: the name check passes but the form still refuses.
		nameAndPassword("freekid1", "");
		assertEquals("用户名可用", lastToast());
		click(R.id.btnStartHX);
		assertNull(peekNext());
		assertEquals(current.getString(R.string.Password_cannot_null), lastToast());

		open(AuthCodeActivity.class);
		type(R.id.editPhone, "13800000104");
		click(R.id.btnNext);
		// The toast is checked before settle, so the empty code is caught on the click itself.
		assertEquals("验证码不能为空！", lastToast());
		settle();
		assertNull(peekNext());
	}
}
