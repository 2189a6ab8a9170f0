package com.my.student_for_androidphone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.service.MainService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Account;
import stubserver.StubServer;

/**
 * The app as its host runs it, against the stub server: the server runs in this JVM, the JVM's
 * HTTP proxy setting points the app's requests at it, MainService runs its worker thread, and
 * each screen is opened from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;
	private ServiceController<MainService> service;
	private final List<ActivityController<?>> opened = new ArrayList<>();
	protected Activity current;

	@Before
	public void startHost() {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		MainService.allTask.clear();
		MainService.allActivity.clear();
		// Robolectric's MediaPlayer plays only media it knows of: every clip lasts ten seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		service = Robolectric.buildService(MainService.class).create();
	}

	@After
	public void stopHost() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already destroyed by the screen itself
			}
		}
		service.destroy();
	}

	/** Opens a screen as the system would for this intent. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		current = c.get();
		idle();
		return c.get();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Follows the intent that the current screen started, which must open the given screen. */
	protected <T extends Activity> T next(Class<T> screen) {
		waitUntil(() -> peekNext() != null);
		Intent intent = shadowOf(current).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (ActivityController<?> c : opened) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		return open(screen, intent);
	}

	protected Intent peekNext() {
		return shadowOf(current).peekNextStartedActivity();
	}

	/** Goes back to an open screen: the screens opened after it close, and it comes to the front again. */
	protected <T extends Activity> T back(Class<T> screen) {
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> c = opened.get(i);
			if (screen.isInstance(c.get()) && !c.get().isFinishing()) {
				for (ActivityController<?> above : new ArrayList<>(opened.subList(i + 1, opened.size()))) {
					if (!above.get().isDestroyed()) {
						above.get().finish();
						above.pause().stop().destroy();
					}
				}
				c.pause().stop().restart().start().resume();
				current = c.get();
				idle();
				return screen.cast(current);
			}
		}
		throw new AssertionError("no open " + screen.getSimpleName());
	}

	/** Runs the main looper until the condition holds: replies come from MainService's thread. */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits until MainService has no task left, and its replies are delivered. */
	protected void settle() {
		waitUntil(() -> MainService.allTask.isEmpty());
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View view(int id) {
		View v = current.findViewById(id);
		assertNotNull("no view " + current.getResources().getResourceEntryName(id), v);
		return v;
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		idle();
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the app, logs in with this account and waits for home to load its role data (42). */
	protected MainActivity home(Account a) {
		open(LoginActivity.class);
		type(R.id.editUserName, a.username);
		type(R.id.editPassword, a.password);
		click(R.id.btnLogin);
		MainActivity main = next(MainActivity.class);
		settle();
		return main;
	}

	/** Creates an account on the stub server as sign-up would, for jobs that start logged in. */
	protected Account account(String name, String password) {
		Account a = server.store.byUsername(name);
		return a != null ? a : server.store.create(name, password, "2", "");
	}

	/** A paid junior student, profile filled in, with the first English and math books chosen. */
	protected Account student(String name) throws Exception {
		Account a = account(name, "secret1");
		a.paid = true;
		a.type = "11";
		a.studentName = name;
		a.phone = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
		a.qq = "10001";
		a.parentPhone = "13700000000";
		a.state.put("banben", new JSONObject("{\"01\":{\"jiaocai_type\":\"1\",\"book_id\":\"201011\"},"
				+ "\"02\":{\"jiaocai_type\":\"1\",\"book_id\":\"202011\"}}"));
		return a;
	}

	protected void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A page of the stub server, as text. */
	protected static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The question (or an interactive clip's question) whose page the view, or one inside it, loaded. */
	protected JSONObject question(View v) throws Exception {
		String id = qid(v);
		JSONArray qs = new JSONArray(server.store.data.getJSONArray("questions").toString());
		JSONArray videos = server.store.data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			JSONArray subs = videos.getJSONObject(i).optJSONArray("englishsublist");
			for (int j = 0; subs != null && j < subs.length(); j++) {
				qs.put(subs.getJSONObject(j));
			}
		}
		for (int i = 0; i < qs.length(); i++) {
			if (qs.getJSONObject(i).getString("id").equals(id)) {
				return qs.getJSONObject(i);
			}
		}
		throw new AssertionError("no question on screen");
	}

	private String qid(View v) {
		if (v instanceof WebView) {
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			return url != null && url.matches(".*/q/\\d+\\.html") ? url.replaceAll(".*/q/(\\d+)\\.html", "$1") : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String id = qid(((ViewGroup) v).getChildAt(i));
			if (id != null) {
				return id;
			}
		}
		return null;
	}
}
