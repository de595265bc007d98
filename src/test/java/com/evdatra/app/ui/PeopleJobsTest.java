/*
 * Runs the people-related screens on Robolectric against the StubServer from AppTestBase: the more
 * tab, the app center and recommended links, the in-app web page, password recovery, the avatar
 * upload, profiles, follows, user lists, user search, and link rules while logged out. Started
 * activities are read one at a time from the application's queue through nextStarted and
 * waitForStarted, and screens opened that way are built with Robolectric. Alerts, toasts, HUD
 * dialogs and the clipboard are read back through shadows. Tests that change shared state, such as
 * ApiClient's site config, the package signature, the server page size or a user's avatar, put it
 * back in finally blocks.
 */
package com.evdatra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatra.app.AppTestBase;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.activity.AppCenterActivity;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.ui.activity.RecActivity;
import com.evdatra.app.ui.activity.SearchUserActivity;
import com.evdatra.app.ui.activity.SettingActivity;
import com.evdatra.app.ui.activity.ShowImagesActivity;
import com.evdatra.app.ui.activity.UserInfoActivity;
import com.evdatra.app.ui.activity.UserListActivity;
import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.ui.fragment.MoreFragment;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Issue 7: the more tab, site links, recommended links, the in-app web page, password recovery,
 * avatar, profiles, follows, user lists and user search, each from the launcher against the
 * stand-in server.
 */
public class PeopleJobsTest extends AppTestBase {

	// ---------------------------------------------------------------- jobs

	@Test
	public void moreTabShowsAccountAndLinksAndRedrawsOnLoginAndLogout() {
		login("alice", "alice123");
		MainActivity main = startMain();
		View more = openMoreTab(main);
		ListView links = more.findViewById(R.id.list_view);
		// The more tab's five links arrive from the server, so the list is awaited before any
		// value is read.
		waitFor(() -> links.getAdapter().getCount() == 5);
		assertEquals("alice", text(more, R.id.tv_name));
		assertEquals("120", text(more, R.id.tv_score));
		assertEquals("30", text(more, R.id.tv_money_count));
		assertEquals(View.VISIBLE, more.findViewById(R.id.user_data_view).getVisibility());
		assertEquals("2", text(more, R.id.tv_topic_count));
		assertEquals("1", text(more, R.id.tv_fav_count));
		// The link list is stored under link_cache as well as shown.
		assertTrue(PrefUtils.getString("link_cache").contains("每日签到"));
		// the url action_japan is drawn red
		TextView special = (TextView) links.getAdapter().getView(4, null, links).findViewById(R.id.name);
		// The red is compared against the main_red resource rather than a literal colour.
		assertEquals(main.getResources().getColor(R.color.main_red), special.getCurrentTextColor());

		waitForApiCalls(); // the tab's own refresh of the user is answered first
		// Logging out is imitated by clearing the login user and sending the logout_success
		// broadcast; idle lets the main looper deliver it.
		XYApplication.getInstance().setLoginUser(null);
		BroadcastUtils.sendBroadcast(main, "logout_success", null);
		idle();
		assertEquals("登录/注册", text(more, R.id.tv_name));
		assertEquals(View.GONE, more.findViewById(R.id.user_data_view).getVisibility());
		assertFalse(more.findViewById(R.id.ly_topic).isShown()); // nothing left there needs a user
		assertFalse(more.findViewById(R.id.ly_fav).isShown());
		// With no user, the user-center row leads to the login screen.
		more.findViewById(R.id.rl_user_center).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Logging in as carol redraws the tab without reopening it, so her name is awaited.
		login("carol", "carol123");
		waitFor(() -> "carol".equals(text(more, R.id.tv_name)));
		assertEquals("15", text(more, R.id.tv_score));
		assertTrue(more.findViewById(R.id.ly_topic).isShown());
		assertEquals("1", text(more, R.id.tv_topic_count));
		assertEquals("0", text(more, R.id.tv_fav_count));

		// the page's view made again listens once, not once more for each view
		Object receiver = ReflectionHelpers.getField(remakePageView(main, MoreFragment.class), "receiver");
		// Counts registrations of that one receiver object in the application; more than 1 would
		// mean each remade view added a listener.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() == receiver).count());
	}

	@Test
	public void moreTabLinkTapsOpenSettingsTokenPagesAlertsCopiesAndBrowser() {
		User alice = login("alice", "alice123");
		MainActivity main = startMain();
		ListView links = openMoreTab(main).findViewById(R.id.list_view);
		waitFor(() -> links.getAdapter().getCount() == 5);

		// Link 0 opens the settings screen.
		tap(links, 0);
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Link 1 is a token page; its start is awaited because the link carries an access token
		// issued by the server.
		tap(links, 1);
		Intent page = waitForStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("每日签到", page.getStringExtra("name"));
		String prefix = "http://default-host.example/index.php?m=Home&c=App&a=sign&access_token=";
		assertTrue(page.getStringExtra("link"), page.getStringExtra("link").startsWith(prefix));
		// Whatever follows the prefix is the token, and the server maps that token to alice's uid.
		assertEquals(Long.valueOf(alice.getUid()),
				server.accessTokens.get(page.getStringExtra("link").substring(prefix.length())));

		// Link 2 is an alert link: {uid} and {username} are filled in for the logged-in user
		// before the alert is shown and the text copied.
		tap(links, 2);
		assertEquals("你的邀请码是 1，邀请文字已复制", latestAlert());
		assertEquals("我在社区，用户名 alice，注册时填写邀请码 1", clipboard());

		// Link 3 opens the system browser with ACTION_VIEW on its url.
		tap(links, 3);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://default-host.example/", browser.getDataString());
	}

	@Test
	public void appCenterNeedsLoginThenOpensItsLinksAsTheMoreTabDoes() {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_discover).performClick();
		idle();
		// Logged out, the apps row leads to login first.
		main.findViewById(R.id.rl_apps).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("alice", "alice123");
		main.findViewById(R.id.rl_apps).performClick();
		Intent opened = nextStarted();
		assertEquals(AppCenterActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric does not run started activities, so the captured intent is built into a
		// screen here.
		AppCenterActivity apps = Robolectric.buildActivity(AppCenterActivity.class, opened).setup().get();
		assertEquals("应用中心", text(apps.getWindow().getDecorView(), R.id.tv_title));
		ListView links = apps.findViewById(R.id.list_view);
		waitFor(() -> links.getAdapter().getCount() == 4);
		assertTrue(PrefUtils.getString("link_apps_cache").contains("积分商城"));

		tap(links, 0);
		Intent page = waitForStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("link").startsWith(
				"http://default-host.example/index.php?m=Home&c=App&a=shop&access_token="));
		// Link 2 of the app center is an alert link filled in with alice's uid and name.
		tap(links, 2);
		assertEquals("邀请码 1 已复制", latestAlert());
		assertEquals("邀请码 1（alice）", clipboard());
		tap(links, 3);
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void recommendedLinksShowTheCacheThenTheServersList() {
		// A single cached link is seeded so the screen has something to show before the server
		// answers.
		PrefUtils.putString("link_rec_cache",
				"[{\"name\":\"旧的推荐\",\"url\":\"http://default-host.example/old\",\"type\":\"jump\"}]");
		MainActivity main = startMain();
		main.findViewById(R.id.btn_discover).performClick();
		idle();
		main.findViewById(R.id.rl_rec).performClick();
		Intent opened = nextStarted();
		assertEquals(RecActivity.class.getName(), opened.getComponent().getClassName());

		// Only create() is run, and the cached list is already there: one row at once, then the
		// server's two.
		RecActivity rec = Robolectric.buildActivity(RecActivity.class, opened).create().get();
		ListView links = rec.findViewById(R.id.list_view);
		assertEquals(1, links.getAdapter().getCount());
		waitFor(() -> links.getAdapter().getCount() == 2);
		assertTrue(PrefUtils.getString("link_rec_cache").contains("站点公告"));

		tap(links, 0);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("站点公告", page.getStringExtra("name"));
		tap(links, 1);
		// Link 1 opens outside the app, so only its data string is checked.
		assertEquals("http://default-host.example/", nextStarted().getDataString());
		rec.findViewById(R.id.btn_back).performClick();
		assertTrue(rec.isFinishing());
	}

	@Test
	public void webPageShowsTheLinkAndItsMenuOpensOutsideOrCopies() {
		String url = "http://default-host.example/index.php?m=Home&c=Index&a=notice";
		WebViewActivity web = openWebPage(url, "站点公告");
		WebView webView = web.findViewById(R.id.webview);
		assertEquals("站点公告", text(web.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		// Menu item 0 opens the current address outside the app and closes the menu.
		PopupWindow menu = openMenu(web);
		((ListView) menu.getContentView()).performItemClick(null, 0, 0);
		assertFalse(menu.isShowing());
		Intent outside = nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(url, outside.getDataString());

		// a followed http link becomes the address the menu works on
		WebViewClient client = shadowOf(webView).getWebViewClient();
		String next = "http://default-host.example/index.php?m=Home&c=Index&a=about";
		// Returning false lets the WebView load the http link itself, while the page still records
		// it as the current address.
		assertFalse(client.shouldOverrideUrlLoading(webView, next));
		((ListView) openMenu(web).getContentView()).performItemClick(null, 1, 1);
		assertEquals(next, clipboard());
		assertEquals("链接已复制\n" + next, latestAlert());

		String apk = "http://files.example/app/xiangyashequ-1.1.apk";
		// The apk link is taken over: true is returned and the file is opened with a view intent
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, apk));
		assertEquals(apk, nextStarted().getDataString());

		// The progress bar follows page start and finish.
		client.onPageStarted(webView, next, null);
		assertEquals(View.VISIBLE, web.findViewById(R.id.progressbar).getVisibility());
		client.onPageFinished(webView, next);
		assertEquals(View.GONE, web.findViewById(R.id.progressbar).getVisibility());
		web.findViewById(R.id.btn_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void passwordRecoveryOpensTheSitesPasswordPage() throws Exception {
		LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		loginScreen.findViewById(R.id.tv_findpwd).performClick();
		Intent page = waitForStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("密码找回", page.getStringExtra("name"));
		// The link is built from the default host and stays fixed.
		assertEquals("http://default-host.example/index.php?m=Home&c=Index&a=findpwd", page.getStringExtra("link"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("link"),
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// the server refuses another build's requests (403, no info): an alert and no page
		forgetSiteConfig();
		XYApplication app = XYApplication.getInstance();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1 }) };
		try {
			loginScreen.findViewById(R.id.tv_findpwd).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("出错啦，服务器或网络错误", latestAlert());
			assertNull(nextStarted());
		} finally {
			// installCertificate and a second forgetSiteConfig restore the signature and drop any
			// config fetched under the wrong one, so later tests start clean.
			installCertificate();
			forgetSiteConfig();
		}
	}

	@Test
	public void changeAvatarFromTheAlbumUploadsItAndShowsIt() throws Exception {
		User alice = login("alice", "alice123");
		// The seeded avatar is kept and put back in the finally block, because the upload changes
		// the server's user.
		String seeded = server.users.get(alice.getUid()).avatar;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = startMain();
		View more = openMoreTab(main);
		waitFor(() -> "alice".equals(text(more, R.id.tv_name)));
		try {
			// the site config is not loaded yet: the upload fails with its message (and loads it)
			waitFor(() -> ApiClient.getSiteInfo() != null); // the start's own request is answered first
			// Both waits and this reset order matter: the start's own config request must finish
			// first, or it could refill the config before the failing upload runs.
			forgetSiteConfig();
			pickFromAlbum(main, more);
			waitFor(() -> hudText() != null && hudText().startsWith("文件上传失败"));
			// The failed upload loads the config, so the second pick can succeed.
			waitFor(() -> ApiClient.getSiteInfo() != null);

			pickFromAlbum(main, more);
			// The login user's avatar changes only after the server accepts the upload.
			waitFor(() -> !seeded.equals(XYApplication.getInstance().getLoginUser().getAvatar()));
			String uploaded = XYApplication.getInstance().getLoginUser().getAvatar();
			assertTrue(uploaded, uploaded.startsWith("http://files.example/"));
			assertEquals(uploaded, server.users.get(alice.getUid()).avatar);
			// the avatar shows the scaled copy that was uploaded
			BitmapDrawable shown = (BitmapDrawable) ((android.widget.ImageView) more.findViewById(R.id.iv_avatar)).getDrawable();
			assertTrue(shadowOf(shown.getBitmap()).getCreatedFromPath().startsWith(XYApplication.APP_DATA_DIR + "temp/"));
			// later screens (and later runs) get the new address with the stored login user
			assertTrue(PrefUtils.getString("login_user").contains(uploaded));
		} finally {
			// The server's user is shared with other tests, so its avatar is restored even after a
			// failure.
			server.users.get(alice.getUid()).avatar = seeded;
		}
	}

	@Test
	public void profileShowsThePassedUserThenTheServersAndClosesWhenLoggedOut() {
		login("alice", "alice123");
		// Alice's follow list, whose rows are used to reach bob's profile.
		UserListActivity follows = openUserList("Follow", 1);
		waitFor(() -> listed(follows, "bob"));
		// Position 1 skips the list's header; the opened intent carries bob's User object as an
		// extra.
		tap(follows.findViewById(R.id.user_list), 1);
		Intent opened = nextStarted();
		User bob = (User) opened.getSerializableExtra("user");
		assertEquals(2, bob.getUid());

		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get();
		View screen = profile.getWindow().getDecorView();
		assertEquals("bob", text(screen, R.id.tv_name));
		// The passed user shows first; the follow count of 2 shows only once the server's copy of
		// bob has replaced it.
		waitFor(() -> "2".equals(text(screen, R.id.tv_follow_count)));
		assertEquals("2", text(screen, R.id.tv_uid));
		assertEquals("860", text(screen, R.id.tv_score));
		assertEquals("已关注", text(screen, R.id.btn_follow));
		profile.findViewById(R.id.iv_avatar).performClick();
		Intent images = nextStarted();
		assertEquals(ShowImagesActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(bob.getAvatar(), images.getStringArrayListExtra("urls").get(0));

		XYApplication.getInstance().setLoginUser(null);
		// The same intent with nobody logged in closes the profile at once.
		assertTrue(Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get().isFinishing());
	}

	@Test
	public void followAndUnfollowAUserFromTheProfile() {
		login("alice", "alice123");
		// The profile starts from a user holding only a uid, so every shown value comes from the
		// server.
		UserInfoActivity profile = openProfile(3);
		View screen = profile.getWindow().getDecorView();
		waitFor(() -> "carol".equals(text(screen, R.id.tv_name)));
		assertEquals("关注", text(screen, R.id.btn_follow));
		int fans = Integer.parseInt(text(screen, R.id.tv_fans_count));

		// The button and fans count change at once, before the server answers, so they are
		// asserted without waiting.
		profile.findViewById(R.id.btn_follow).performClick();
		assertEquals("已关注", text(screen, R.id.btn_follow));
		assertEquals(String.valueOf(fans + 1), text(screen, R.id.tv_fans_count));
		// The activity's own user turns followed only after the reply, and the server's follow
		// list of user 1 changes to match.
		waitFor(() -> shownUser(profile).isFollowed());
		assertTrue(server.users.get(1L).follows.contains(3L));
		UserListActivity follows = openUserList("Follow", 1);
		waitFor(() -> listed(follows, "carol"));

		profile.findViewById(R.id.btn_follow).performClick();
		assertEquals("关注", text(screen, R.id.btn_follow));
		assertEquals(String.valueOf(fans), text(screen, R.id.tv_fans_count));
		waitFor(() -> !shownUser(profile).isFollowed());
		assertFalse(server.users.get(1L).follows.contains(3L));
	}

	@Test
	public void fansFollowingAndFriendListsPageAndRefresh() {
		login("alice", "alice123");
		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		// The fans row opens the list for the logged-in uid, 1.
		search.findViewById(R.id.rl_fans).performClick();
		Intent opened = nextStarted();
		assertEquals("Fans", opened.getStringExtra("type"));
		assertEquals(1L, opened.getLongExtra("uid", 0));
		int pageSize = server.pageSize;
		// One user a page, so alice's two fans need two loads; the old size is restored in the
		// finally block.
		server.pageSize = 1;
		try {
			UserListActivity fans = Robolectric.buildActivity(UserListActivity.class, opened).setup().get();
			assertEquals("粉丝", text(fans.getWindow().getDecorView(), R.id.tv_title));
			waitFor(() -> users(fans) == 1);
			fans.onLoadMore();
			waitFor(() -> users(fans) == 2 && !isLoading(fans));
			assertTrue(listed(fans, "bob") && listed(fans, "carol"));
			// an empty page ends loading without the "no info" text; a refresh starts again at page 1
			fans.onLoadMore();
			waitFor(() -> !isLoading(fans));
			assertEquals(2, users(fans));
			assertEquals(View.GONE, fans.findViewById(R.id.txt_noinfo).getVisibility());
			fans.onRefresh();
			waitFor(() -> users(fans) == 1);
			// a full first page turns load-more on again
			assertEquals(View.VISIBLE, ForumRulesTest.footer(fans.findViewById(R.id.user_list)).getVisibility());
		} finally {
			server.pageSize = pageSize;
		}

		// Bob is listed among the friends and carol is not.
		search.findViewById(R.id.rl_friend).performClick();
		UserListActivity friends = Robolectric.buildActivity(UserListActivity.class, nextStarted()).setup().get();
		assertEquals("好友", text(friends.getWindow().getDecorView(), R.id.tv_title));
		waitFor(() -> listed(friends, "bob"));
		assertFalse(listed(friends, "carol"));

		// User 4 has no fans, so the first empty page shows the no-info text.
		UserListActivity nobody = openUserList("Fans", 4);
		waitFor(() -> nobody.findViewById(R.id.txt_noinfo).getVisibility() == View.VISIBLE);
	}

	@Test
	public void userSearchFromTheMessageTabOpensTheProfileOrToasts() {
		login("alice", "alice123");
		MainActivity main = startMain();
		main.findViewById(R.id.btn_msg).performClick();
		idle();
		// The right button on the message tab opens user search.
		main.findViewById(R.id.btn_right).performClick();
		Intent opened = nextStarted();
		assertEquals(SearchUserActivity.class.getName(), opened.getComponent().getClassName());
		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, opened).setup().get();
		View screen = search.getWindow().getDecorView();
		// The counts on the follow, fans and friends rows come from alice's data: 1, 2 and 1.
		assertEquals("关注 (1)", text(screen, R.id.tv_follow));
		assertEquals("粉丝 (2)", text(screen, R.id.tv_fans));
		assertEquals("好友 (1)", text(screen, R.id.tv_friend));

		EditText box = search.findViewById(R.id.search_text);
		// A single character is refused with a toast before any request, so nothing starts.
		box.setText("b");
		enter(box);
		assertEquals("请至少输入2个字符", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// An exact name opens that user's profile with the found User object attached.
		box.setText("bob");
		enter(box);
		Intent profile = waitForStarted();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("bob", ((User) profile.getSerializableExtra("user")).getUsername());

		box.setText("nobody-here");
		enter(box);
		waitFor(() -> "未查找到相关用户".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---------------------------------------------------------------- rules

	/** Logged out: auth 1 links go to login only; placeholders stay as written; lists without a header start at 0. */
	@Test
	public void linkRulesWhenLoggedOut() {
		// The seeded list has an auth 1 app link and an alert link whose texts hold placeholders.
		PrefUtils.putString("link_rec_cache", "["
				+ "{\"name\":\"签到\",\"url\":\"http://default-host.example/sign?a=1\",\"type\":\"app\",\"auth\":1},"
				+ "{\"name\":\"邀请\",\"url\":\"\",\"type\":\"alert\",\"alert\":\"邀请码 {uid}\",\"copy\":\"{username}/{uid}\"}]");
		// Only create() is run, so the list shows the seeded cache without waiting on the server.
		RecActivity rec = Robolectric.buildActivity(RecActivity.class).create().get();
		ListView links = rec.findViewById(R.id.list_view);

		tap(links, 0);
		// The auth link starts login and nothing else: no second start and no alert.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap(links, 1);
		// With no user, the placeholders are kept exactly as written.
		assertEquals("邀请码 {uid}", latestAlert());
		assertEquals("{username}/{uid}", clipboard());
	}

	// ---------------------------------------------------------------- helpers

	private static View openMoreTab(MainActivity main) {
		// The tab switch is a fragment change, so idle runs it before the MoreFragment is looked
		// up.
		main.findViewById(R.id.tab_btn_more).performClick();
		idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MoreFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("more tab not shown");
	}

	/** Avatar › 相册 › a picture whose file is the avatar_3.png of the stand-in. */
	private static void pickFromAlbum(MainActivity main, View more) {
		// Tapping the avatar opens a popup whose photo item starts an ACTION_PICK and closes the
		// popup.
		more.findViewById(R.id.iv_avatar).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		assertFalse(popup.isShowing());
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/3");
		// The path is resolved from the working directory, so the test expects to run from the
		// project root.
		final String path = new File("stubs/server/images/avatar_3.png").getAbsolutePath();
		// the album's content provider: the picked image's DATA column is a file path
		ShadowContentResolver.registerProviderInternal(picked.getAuthority(), new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// The cursor is built on the app's own projection but filled with one value, so
				// the query must ask for exactly one column or addRow throws.
				MatrixCursor cursor = new MatrixCursor(projection);
				cursor.addRow(new Object[] {path});
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return "image/png";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		// The pick's result is handed to the main screen as if the album had returned the uri; the
		// HUD then shows the processing text.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("头像处理中", hudText());
	}

	private static void forgetSiteConfig() throws Exception {
		// siteInfo is a private static field of ApiClient, so it is set to null by reflection.
		Field siteInfo = ApiClient.class.getDeclaredField("siteInfo");
		siteInfo.setAccessible(true);
		siteInfo.set(null, null);
	}

	/** The text of the SimpleHUD on screen, or null. */
	private static String hudText() {
		// Unlike ForumRulesTest.hudText, this returns null when no dialog is showing, so it can be
		// polled inside waitFor.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	private static WebViewActivity openWebPage(String link, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("link", link);
		intent.putExtra("name", name);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static PopupWindow openMenu(WebViewActivity web) {
		web.findViewById(R.id.btn_right).performClick();
		// The menu is the latest popup the application has shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu;
	}

	private static UserListActivity openUserList(String type, long uid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("uid", uid);
		return Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
	}

	private static UserInfoActivity openProfile(long uid) {
		// A User holding only the uid and empty data, made through the app's own JSON reader.
		User user = com.evdatra.app.commons.JsonUtils.fromJson(
				"{\"uid\":" + uid + ",\"data\":{}}", User.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
		intent.putExtra("user", user);
		return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
	}

	private static int users(UserListActivity activity) {
		ListView list = activity.findViewById(R.id.user_list);
		// The adapter count minus header and footer rows leaves only user rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static boolean listed(UserListActivity activity, String username) {
		ListView list = activity.findViewById(R.id.user_list);
		// Scans every position, headers and footers included; the instanceof check skips rows that
		// are not users.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof User && username.equals(((User) item).getUsername())) {
				return true;
			}
		}
		return false;
	}

	private static User shownUser(UserInfoActivity profile) {
		try {
			// user is a private field of UserInfoActivity, read by reflection; any reflection
			// failure becomes an AssertionError.
			Field user = UserInfoActivity.class.getDeclaredField("user");
			user.setAccessible(true);
			return (User) user.get(profile);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean isLoading(UserListActivity activity) {
		try {
			// isLoading is read the same way from UserListActivity.
			Field loading = UserListActivity.class.getDeclaredField("isLoading");
			loading.setAccessible(true);
			return loading.getBoolean(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void tap(ListView list, int position) {
		// Passes the adapter's item id as the id, as a real row tap would.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static void enter(EditText box) {
		// Only the key-down event is sent, and that is what the search box acts on.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted() {
		// Each call takes the next intent off the queue, so a null right after a check shows that
		// nothing else was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent waitForStarted() {
		// A one-slot array holds the result, because the lambda can only write to an effectively
		// final local.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	private static String latestAlert() {
		// Expects an alert to have been shown; with none, shadowOf receives null and this call
		// throws.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the text of the first item of the primary clip; it throws if nothing has been
		// copied.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
