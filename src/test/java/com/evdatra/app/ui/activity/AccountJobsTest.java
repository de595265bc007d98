/*
 * Runs the app's account flows end to end under Robolectric by clicking real views, then asserting
 * on the saved login user, stored settings, toasts and dialogs. Screens started by a click are
 * found by open, which takes started intents off the application's queue and builds the first
 * activity of the wanted class. The tests share state through XYApplication's login user,
 * AppSettings, PrefUtils, ApiClient's static httpClient and siteInfo, and the server object from
 * AppTestBase, which is locked whenever a test edits it. Requests run asynchronously, so each
 * outcome is awaited with waitFor or idle before it is asserted.
 */
package com.evdatra.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.User;
import com.evdatra.stub.server.StubServer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Issue 5: log in, register, log out, change password and email, the settings toggles, the
 * gesture lock, the update check and session expiry, each from the launcher against the stand-in
 * server; then the form and server error paths.
 */
public class AccountJobsTest extends AppTestBase {

	// ---------------------------------------------------------------- jobs

	@Test
	public void logInFromTheMessageTabAndTheMoreTabShowsTheUser() {
		MainActivity main = startMain();
		// With no user logged in, the message button starts LoginActivity, which open then picks
		// up from the started-activity queue.
		main.findViewById(R.id.btn_msg).performClick();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_username, "alice");
		type(login, R.id.et_password, "alice123");
		login.findViewById(R.id.btn_login).performClick();
		// The screen finishes only after the server accepts the login, so waiting for that
		// guarantees the user is saved before the assertion.
		waitFor(login::isFinishing);
		assertEquals("alice", XYApplication.getInstance().getLoginUser().getUsername());
		// the user with the token goes to this app's receivers alone
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "login_success".equals(i.getAction())).reduce((a, b) -> b).get();
		// The reduce above keeps the latest login_success broadcast, and get throws if none was
		// sent; a package on the intent limits delivery to this app.
		assertEquals(login.getPackageName(), sent.getPackage());
		main.findViewById(R.id.tab_btn_more).performClick();
		// Lets the More tab finish binding before its name field is read.
		idle();
		assertEquals("alice", text(main, R.id.tv_name));
	}

	@Test
	public void registerFromTheLoginScreenLogsInAsTheNewUser() {
		// Gives each run a different name, so registering does not collide with an existing user;
		// e.g. a nanoTime ending in 56789 gives "reg56789".
		String name = "reg" + (System.nanoTime() % 100000);
		MainActivity main = startMain();
		main.findViewById(R.id.btn_msg).performClick();
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.btn_right).performClick();
		// The title's right button finishes the login screen at once, before RegisterActivity is
		// opened.
		assertTrue(login.isFinishing());
		RegisterActivity register = open(RegisterActivity.class);
		fillRegister(register, name, "secret1", "secret1");
		type(register, R.id.et_email, name + "@mail.example");
		register.findViewById(R.id.btn_login).performClick();
		waitFor(register::isFinishing);
		User user = XYApplication.getInstance().getLoginUser();
		assertEquals(name, user.getUsername());
		assertEquals(name + "@mail.example", user.getEmail());
		assertEquals(1, user.getGender());
	}

	@Test
	public void logOutFromSettingsThenSettingsAsksToLogIn() {
		// Logging in before main starts means the More tab and settings open as that user.
		login("alice", "alice123");
		MainActivity main = startMain();
		SettingActivity settings = openSettings(main);
		settings.findViewById(R.id.rl_exit).performClick();
		waitFor(settings::isFinishing);
		assertNull(XYApplication.getInstance().getLoginUser());
		// Once logged out, the More tab's name field goes back to its logged-out label.
		assertEquals("登录/注册", text(main, R.id.tv_name));
		// A fresh settings screen with no user: the exit row only toasts and does not finish.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		again.findViewById(R.id.rl_exit).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordAndEmailAndBothHold() {
		// addUser resets the password and email of an existing user, so each run starts from
		// "oldpass1".
		StubServer.User u = addUser("pwdmail", "oldpass1");
		login(u.username, "oldpass1");
		MainActivity main = startMain();
		SettingActivity settings = openSettings(main);

		settings.findViewById(R.id.rl_change_pwd).performClick();
		ChangePwdActivity pwd = open(ChangePwdActivity.class);
		type(pwd, R.id.et_pwd01, "newpass1");
		type(pwd, R.id.et_pwd02, "newpass1");
		pwd.findViewById(R.id.btn_submit).performClick();
		waitFor(pwd::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.rl_change_email).performClick();
		ChangeEmailActivity email = open(ChangeEmailActivity.class);
		// The email screen is prefilled with the address addUser stored.
		assertEquals("pwdmail@mail.example", text(email, R.id.et_email));
		type(email, R.id.et_email, "changed@example.com");
		email.findViewById(R.id.btn_submit).performClick();
		waitFor(email::isFinishing);
		assertEquals("密保邮箱设置成功", ShadowToast.getTextOfLatestToast());
		// Reopening the screen shows the address was saved, not just displayed.
		settings.findViewById(R.id.rl_change_email).performClick();
		assertEquals("changed@example.com", text(open(ChangeEmailActivity.class), R.id.et_email));

		XYApplication.getInstance().setLoginUser(null);
		// login returns null when the server refuses, so the old password must now fail and the
		// new one succeed.
		assertNull(login(u.username, "oldpass1"));
		assertEquals("changed@example.com", login(u.username, "newpass1").getEmail());
	}

	@Test
	public void settingsTogglesPersistNightModeDimsScreensAndHttpsReachesTheSecureHost() {
		// with https off, the password and then the token still go to the secure host
		List<String> urls = Collections.synchronizedList(new ArrayList<String>());
		// The shared client is read by reflection; the recorder is removed in finally so later
		// requests in the run are not recorded.
		OkHttpClient client = ReflectionHelpers.getStaticField(ApiClient.class, "httpClient");
		Interceptor recorder = chain -> {
			urls.add(chain.request().urlString());
			return chain.proceed(chain.request());
		};
		client.interceptors().add(recorder);
		try {
			login("alice", "alice123");
		} finally {
			client.interceptors().remove(recorder);
		}
		for (String url : urls) {
			assertTrue(url, url.startsWith("https://secure-host.example/"));
		}
		urls.clear();
		// The controller is kept so main can be stopped while settings is in front and restarted
		// afterwards.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		SettingActivity settings = openSettings(main);
		controller.pause().stop();
		// keys and ids are parallel: the click on ids[i] toggles keys[i], so the first round of
		// clicks turns each on and the second turns each off.
		String[] keys = {"topic_reply_notify", "msg_notify", "show_images", "night_mode", "enable_https"};
		int[] ids = {R.id.topic_reply_notify, R.id.msg_notify, R.id.show_img, R.id.night_mode, R.id.enable_https};
		for (int id : ids) {
			settings.findViewById(id).performClick();
		}
		for (String key : keys) {
			assertTrue(key, AppSettings.getInstance().getBoolean(key));
		}
		// Lets the overlay be attached; dimmed counts an overlay as shown when it has a parent.
		idle();
		assertTrue(dimmed(settings.getmNightView()));
		settings.finish();
		// Bringing main back to the front is what must make it show the overlay too.
		controller.restart().resume();
		idle();
		assertTrue(dimmed(ReflectionHelpers.getField(main, "mNightView")));

		// https: the app's requests now go to the secure host, and still work
		client.interceptors().add(recorder);
		try {
			// Clearing the user forces a fresh login request, now made with the https toggle on.
			XYApplication.getInstance().setLoginUser(null);
			assertEquals("alice", login("alice", "alice123").getUsername());
		} finally {
			client.interceptors().remove(recorder);
		}
		// The first recorded request must be the login call itself.
		assertTrue(urls.toString(), urls.get(0).startsWith("https://secure-host.example/index.php?m=Api&c=User&a=login"));
		for (String url : urls) {
			assertTrue(url, url.startsWith("https://secure-host.example/"));
		}

		// a new screen and a new start keep every state: a tap now turns each off
		SettingActivity reopened = openSettings(main);
		assertTrue(dimmed(reopened.getmNightView()));
		// A newly started main is dimmed as well, so the state comes from stored settings rather
		// than from a live screen.
		assertTrue(dimmed(ReflectionHelpers.getField(startMain(), "mNightView")));
		for (int id : ids) {
			reopened.findViewById(id).performClick();
		}
		idle();
		for (String key : keys) {
			assertFalse(key, AppSettings.getInstance().getBoolean(key));
		}
		assertFalse(dimmed(reopened.getmNightView()));
		// The still-running main loses its overlay as soon as night mode is turned off, without a
		// restart.
		assertFalse(dimmed(ReflectionHelpers.getField(main, "mNightView")));
	}

	@Test
	public void gestureLockSetChangeUnlockAndClear() {
		// newPwd is static and outlives a test, so it is cleared to make the first drawing start a
		// new pattern.
		GuestureActivity.newPwd = null;
		login("alice", "alice123");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		SettingActivity settings = openSettings(controller.get());

		settings.findViewById(R.id.rl_guesture).performClick();
		GuestureActivity pad = open(GuestureActivity.class);
		assertEquals("请绘制新的手势", text(pad, R.id.tv_title));
		// Points number the 3×3 grid row by row from 0, so 0,1,2 is the top row and 5 is the
		// middle right.
		pad = draw(pad, 0, 1, 2, 5);
		assertEquals("请再次绘制新的手势", text(pad, R.id.tv_title));
		// A second drawing that differs is refused and the screen goes back to asking for a new
		// pattern.
		pad = draw(pad, 0, 3, 6);
		assertEquals("与上次绘制的不一致，请重新绘制手势密码", ShadowToast.getTextOfLatestToast());
		assertEquals("请绘制新的手势", text(pad, R.id.tv_title));
		// Drawing the same pattern twice stores "0125" and closes the screen without opening
		// another, so draw returns null.
		pad = draw(draw(pad, 0, 1, 2, 5), 0, 1, 2, 5);
		assertNull(pad);
		assertEquals("0125", PrefUtils.getString(GuestureActivity.PWD));
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

		// change: the old pattern first, then a new one twice
		settings.findViewById(R.id.rl_guesture).performClick();
		pad = open(GuestureActivity.class);
		assertEquals("请绘制原有的手势", text(pad, R.id.tv_title));
		// A wrong old pattern keeps the same screen open, which assertSame checks.
		assertSame(pad, draw(pad, 8, 7, 6));
		assertEquals("手势密码错误，请重试，如果忘记可以卸载后重装应用", ShadowToast.getTextOfLatestToast());
		// The right old pattern closes this screen and opens a new one that asks for the new
		// pattern.
		pad = draw(pad, 0, 1, 2, 5);
		assertEquals("请绘制新的手势", text(pad, R.id.tv_title));
		assertNull(draw(draw(pad, 2, 4, 6), 2, 4, 6));
		assertEquals("246", PrefUtils.getString(GuestureActivity.PWD));

		// the app goes to the background and comes back: the lock shows, only the pattern opens it
		ActivityManager am = (ActivityManager) XYApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Marks this app's process as background before main stops, which leaves isAppActive
		// false.
		setImportance(am, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		controller.pause().stop();
		assertFalse(XYApplication.isAppActive);
		setImportance(am, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		// Coming back to the foreground starts the lock screen.
		controller.restart().resume();
		pad = open(GuestureActivity.class);
		assertEquals(View.GONE, pad.findViewById(R.id.titlebar).getVisibility());
		// The replaced pattern "0125" no longer opens the lock; only "246" finishes it and marks
		// the app active again.
		assertSame(pad, draw(pad, 0, 1, 2, 5));
		assertFalse(pad.isFinishing());
		assertNull(draw(pad, 2, 4, 6));
		assertTrue(pad.isFinishing());
		assertTrue(XYApplication.isAppActive);

		// clear
		settings.findViewById(R.id.rl_guesture).performClick();
		pad = open(GuestureActivity.class);
		pad.findViewById(R.id.btn_right).performClick();
		assertNull(PrefUtils.getString(GuestureActivity.PWD));
		assertEquals("手势密码已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckIsSilentAtStartAndSettingsAnswers() throws Exception {
		// With the server offering version 1, neither the silent start-up check nor the first
		// manual check offers an update.
		setServerVersion(1);
		try {
			MainActivity main = startMain();
			// Waits for the start-up check to cache the site config, so the silence asserted next
			// is its final result.
			waitFor(() -> ApiClient.getSiteInfo() != null);
			assertNull(ShadowToast.getTextOfLatestToast());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			login("alice", "alice123");
			SettingActivity settings = openSettings(main);
			settings.findViewById(R.id.rl_vs_update).performClick();
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

			synchronized (server) { // released while the app runs: the cached config still has 1
				server.site.addProperty("version_code", 2);
			}
			settings.findViewById(R.id.rl_vs_update).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The dialog's positive button starts a VIEW intent whose data is the server's
			// download_url.
			Intent view = nextStarted(Intent.ACTION_VIEW);
			assertEquals(server.site.get("download_url").getAsString(), view.getDataString());
		} finally {
			// Restores version 2 and clears the cached config, so later tests start from the usual
			// site config.
			setServerVersion(2);
		}
	}

	@Test
	public void expiredSessionLogsOutAndOpensTheLoginScreen() {
		User alice = login("alice", "alice123");
		MainActivity main = startMain();
		synchronized (server) {
			// Dropping the token makes the server refuse it; the next request, made when the More
			// tab opens, logs the user out and starts LoginActivity.
			server.tokens.remove(alice.getToken());
		}
		main.findViewById(R.id.tab_btn_more).performClick();
		waitFor(() -> XYApplication.getInstance().getLoginUser() == null);
		open(LoginActivity.class);
	}

	// ---------------------------------------------------------------- error paths

	@Test
	public void loginAndRegisterFormsCheckTheirFieldsAndShowTheServersRefusal() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case holds username, password and expected alert; both fail on the form, before any
		// request.
		String[][] loginCases = {{"", "x", "请输入用户名"}, {"alice", "", "请输入密码"}};
		for (String[] c : loginCases) {
			type(login, R.id.et_username, c[0]);
			type(login, R.id.et_password, c[1]);
			login.findViewById(R.id.btn_login).performClick();
			assertEquals(c[2], latestAlert());
		}
		// The username is still "alice" from the last case, so only the password is wrong and the
		// refusal comes from the server.
		type(login, R.id.et_password, "wrong-pass");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(latestAlert()));
		assertNull(XYApplication.getInstance().getLoginUser());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each case holds name, password, repeat and expected alert, and trips one check; e.g.
		// "12345" has 5 characters, under the 6-character minimum.
		String[][] registerCases = {
				{"", "secret1", "secret1", "请输入用户名"},
				{"ab!c", "secret1", "secret1", "用户名不能输入特殊字符"},
				{"ab", "secret1", "secret1", "用户名长度不能小于3位"},
				{"abcd", "", "", "请输入密码"},
				{"abcd", "12345", "12345", "密码不能小于6位"},
				{"abcd", "secret1", "", "请再次输入密码"},
				{"abcd", "secret1", "secret2", "两次密码输入不一致"}};
		for (String[] c : registerCases) {
			fillRegister(register, c[0], c[1], c[2]);
			register.findViewById(R.id.btn_login).performClick();
			assertEquals(c[3], latestAlert());
		}
		String brand = Build.BRAND;
		// Setting BRAND to "generic" triggers the registration refusal for that brand; finally
		// restores the real value for later tests.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
		try {
			fillRegister(register, "abcd", "secret1", "secret1");
			register.findViewById(R.id.btn_login).performClick();
			assertEquals("请使用真实手机注册", latestAlert());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
		}
		// "alice" already exists, so the refusal comes from the server, hence the wait.
		fillRegister(register, "alice", "secret1", "secret1");
		register.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名已被注册".equals(latestAlert()));
		assertNull(XYApplication.getInstance().getLoginUser());
	}

	@Test
	public void passwordAndEmailFormsCheckTheirFieldsAndUpdateCheckReportsFailure() {
		login("alice", "alice123");
		ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// Each case holds new password, repeat and expected alert, all rejected on the form.
		String[][] pwdCases = {{"", "", "请输入新密码"}, {"12345", "12345", "密码长度不能小于6位"},
				{"secret1", "", "请再次输入密码"}, {"secret1", "secret2", "两次输入的密码不一致"}};
		for (String[] c : pwdCases) {
			type(pwd, R.id.et_pwd01, c[0]);
			type(pwd, R.id.et_pwd02, c[1]);
			pwd.findViewById(R.id.btn_submit).performClick();
			assertEquals(c[2], latestAlert());
		}
		ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
		type(email, R.id.et_email, "alice@mail");
		email.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的邮箱", latestAlert());
		// A form error leaves the screen open.
		assertFalse(pwd.isFinishing() || email.isFinishing());

		// the site config cannot be had: 检查更新 says so
		ReflectionHelpers.setStaticField(ApiClient.class, "siteInfo", null);
		AppSettings.getInstance().putString("api_domain", "nowhere.example");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_vs_update).performClick();
		waitFor(() -> "检查更新失败，请检查网络是否通畅".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---------------------------------------------------------------- helpers

	/** The next started activity of that class (others started meanwhile are skipped), set up. */
	private static <T extends Activity> T open(Class<T> type) {
		// A one-element array holds the match, since the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Drains the queue, discarding intents for other screens; if it empties first, the
			// lambda returns false and waitFor polls again.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// Building with the matched intent passes its extras to the activity; idle then runs the
		// work it posts on creation.
		T activity = Robolectric.buildActivity(type, found[0]).setup().get();
		idle();
		return activity;
	}

	private static Intent nextStarted(String action) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Unlike open this does not wait: the queue must already hold the intent, or the
			// assertion fails.
			assertNotNull(action + " not started", intent);
		} while (!action.equals(intent.getAction()));
		return intent;
	}

	private static SettingActivity openSettings(MainActivity main) {
		// The More tab must render before its right title button, which starts SettingActivity,
		// can be clicked.
		main.findViewById(R.id.tab_btn_more).performClick();
		idle();
		main.findViewById(R.id.btn_right).performClick();
		return open(SettingActivity.class);
	}

	/**
	 * Draws the points on the screen's pad; returns the gesture screen opened in turn, the same
	 * screen when it stays, or null when it closed without opening another.
	 */
	private static GuestureActivity draw(GuestureActivity pad, int... points) {
		// The pad is body_layout's first child; a zero width would mean no layout, so no touch
		// could land on a point.
		View view = ((FrameLayout) pad.findViewById(R.id.body_layout)).getChildAt(0);
		assertTrue(view.getWidth() > 0);
		// Cells are a third of the shorter side and the grid is centred; e.g. 600×900 gives cell
		// 200 and a vertical offset of 150, so point 5 is at x 500, y 450.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = (view.getWidth() - 3 * cell) / 2 + (points[i] % 3 + 0.5f) * cell;
			float y = (view.getHeight() - 3 * cell) / 2 + (points[i] / 3 + 0.5f) * cell;
			// The first point is a press, the rest are moves and the last also gets a release; all
			// events share time t.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == points.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		idle();
		if (!pad.isFinishing()) {
			return pad;
		}
		// peek leaves the intent queued so open can still take it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return next != null && next.getComponent() != null
				&& next.getComponent().getClassName().equals(GuestureActivity.class.getName())
				? open(GuestureActivity.class) : null;
	}

	private static void setImportance(ActivityManager am, int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = RuntimeEnvironment.getApplication().getPackageName();
		info.importance = importance;
		// Replaces the shadow's process list with just this app's process at the given importance.
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	private static boolean dimmed(Object overlay) {
		return overlay != null && ((View) overlay).getParent() != null;
	}

	/** Sets the version the stand-in offers and forgets the app's cached site config. */
	private static void setServerVersion(int code) {
		synchronized (server) {
			server.site.addProperty("version_code", code);
		}
		// Clearing the cache makes the app fetch the site config, and with it the new version, on
		// its next request.
		ReflectionHelpers.setStaticField(ApiClient.class, "siteInfo", null);
	}

	private static StubServer.User addUser(String name, String password) {
		synchronized (server) {
			for (StubServer.User u : server.users.values()) {
				if (u.username.equals(name)) {
					u.password = password;
					u.email = name + "@mail.example";
					return u;
				}
			}
			StubServer.User u = new StubServer.User();
			// New users get uid 1000 plus the current count, e.g. 3 users give 1003.
			u.uid = 1000 + server.users.size();
			u.username = name;
			u.password = password;
			u.email = name + "@mail.example";
			u.avatar = "http://files.example/images/avatar_1.png";
			u.level = 1;
			server.users.put(u.uid, u);
			return u;
		}
	}

	private static void fillRegister(RegisterActivity register, String name, String password, String again) {
		type(register, R.id.et_username, name);
		type(register, R.id.et_password, password);
		type(register, R.id.et_password_01, again);
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown; otherwise the message of the most recent
		// one.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
