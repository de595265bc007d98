/*
 * Drives the discover tab and the video, article and web screens end to end under Robolectric,
 * checking which screen each tap starts, which alert or HUD text it shows and what the download
 * manager receives. The static helpers chain together: discover starts a main screen once the site
 * config is loaded, tapRow and nextStarted read the intents a tap fires, open builds the target
 * screen from that intent, loaded waits for its list to fill, and preview or alertAfterTap act on
 * one row. Started intents sit in one application-wide queue, so clearStarted drains it before a
 * job reads the intent its own tap produced. grant changes user 1's permissions on the shared
 * server object under its monitor, and the jobs that grant or alter server data restore it in a
 * finally block.
 */
package com.evdatra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.bridge.JsBridge;
import com.evdatra.app.commons.bridge.JsBridgeInterface;
import com.evdatra.app.ui.activity.AppCenterActivity;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.ui.activity.RecActivity;
import com.evdatra.app.ui.activity.SearchResultActivity;
import com.evdatra.app.ui.activity.SplashActivity;
import com.evdatra.app.ui.activity.VideoActivity;
import com.evdatra.app.ui.activity.VideoHighCategoryActivity;
import com.evdatra.app.ui.activity.VideoNormalCategoryActivity;
import com.evdatra.app.ui.activity.VipVideoActivity;
import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.ui.fragment.ListFragment;
import com.evdatra.app.ui.fragment.VideoFragment;
import com.evdatra.app.ui.fragment.WebViewBrowserFragment;
import com.evdatra.stub.server.StubServer;
import com.markmao.pulltorefresh.widget.XListView;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Discover and video jobs, each from the launcher (or from a caller hosting the screen) against
 * the stand-in server.
 */
public class VideoJobsTest extends AppTestBase {

	// ---- helpers shared with VideoRulesTest

	public static Intent nextStarted() {
		// Pops the oldest started intent not yet read, or null when none is queued; each call
		// consumes it, so two reads never return the same intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void clearStarted() {
		// The empty body is intended: the call in the condition removes one queued intent per
		// turn, and the loop stops at the first null.
		while (nextStarted() != null) {
		}
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, resume and visible, so the returned screen has its views
		// attached and has issued whatever loads its lifecycle triggers.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the discover tab of a freshly started main screen, with the site config loaded. */
	public static MainActivity discover() {
		// Fetches only when nothing is cached, so later calls in the same test reuse the config;
		// the wait below covers both a fresh fetch and an already loaded config.
		if (ApiClient.getSiteInfo() == null) {
			ApiClient.fetchSiteConfig(null);
		}
		waitFor(() -> ApiClient.getSiteInfo() != null);
		MainActivity main = startMain();
		main.findViewById(R.id.btn_discover).performClick();
		idle();
		// Drains what the main screen's startup queued, so the next nextStarted in a job returns
		// only what a row tap fires.
		clearStarted();
		return main;
	}

	/** Taps a discover row and returns the screen it asked for. */
	public static Intent tapRow(MainActivity main, int row) {
		main.findViewById(row).performClick();
		idle();
		// Returns null when the tap started nothing, so callers chaining getComponent() fail with
		// a NullPointerException in that case.
		return nextStarted();
	}

	/** Waits until the list shows at least one row of its own (besides header and footer). */
	public static XListView loaded(Activity activity, int id) {
		XListView list = (XListView) activity.findViewById(id);
		// With one real row the count reaches 3; an empty list stays at 2 and never satisfies the
		// wait.
		waitFor(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	/** The preview image (column 0 or 1) of a video row, as the list draws it. */
	public static View preview(XListView list, int row, int column) {
		// Adapter position 0 is the header, so data row 0 is built at position 1; any column other
		// than 0 selects the second preview. The view is built fresh from null, so clicks on it
		// run the adapter's listeners without the list scrolling.
		View rowView = list.getAdapter().getView(row + 1, null, list);
		return rowView.findViewById(column == 0 ? R.id.video_preview01 : R.id.video_preview02);
	}

	public static String hudText() {
		// Reads the newest dialog of any kind, HUD or alert; null before any dialog has been
		// shown.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null) {
			return null;
		}
		// Expects the content view's first child to be a TextView; a dialog laid out otherwise
		// makes the cast throw, and an empty content view a NullPointerException.
		ViewGroup content = (ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	/** Taps the view and waits for the alert it brings up. */
	public static AlertDialog alertAfterTap(View view) {
		// Remembering the alert already shown lets the wait ignore it; without this a second tap
		// in the same job would return the previous alert at once.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		view.performClick();
		// Polls rather than reading right after the click, since the alert may appear only after
		// background work completes.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void grant(String perm, boolean on) {
		// Server state is changed under the server's monitor, as everywhere in this class; user 1
		// is the account whose UID the permission notices quote.
		synchronized (server) {
			if (on) {
				// A held permission is stored as the string "1"; removing the key, not storing
				// another value, is how it is withdrawn.
				server.users.get(1L).perms.put(perm, "1");
			} else {
				server.users.get(1L).perms.remove(perm);
			}
		}
	}

	public static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment synchronously, so its view exists before the layout below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View screen = host.getWindow().getDecorView();
		// A fixed 480 by 800 measure and layout gives the decor view real bounds, so pagers and
		// lists inside the fragment create their child views before the test looks them up.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		idle();
		return host;
	}

	// ---- jobs

	@Test
	public void discoverRowsOpenTheirScreensAndOpeningARowClearsItsBadgeForGood() {
		// Setting both flags to "1" before the main screen opens makes the apps and rec rows show
		// their badges.
		AppSettings.getInstance().putString("dis_apps_vs", "1");
		AppSettings.getInstance().putString("dis_rec_vs", "1");
		MainActivity main = discover();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_apps_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_rec_msg).getVisibility());

		assertEquals(VideoNormalCategoryActivity.class.getName(),
				tapRow(main, R.id.rl_video_normal).getComponent().getClassName());
		assertEquals(VideoHighCategoryActivity.class.getName(),
				tapRow(main, R.id.rl_video_high).getComponent().getClassName());
		// logged out: 应用 asks for login and keeps its badge
		assertEquals(LoginActivity.class.getName(), tapRow(main, R.id.rl_apps).getComponent().getClassName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_apps_msg).getVisibility());
		assertEquals(RecActivity.class.getName(), tapRow(main, R.id.rl_rec).getComponent().getClassName());
		// Opening the rec row hides its badge even while logged out.
		assertEquals(View.GONE, main.findViewById(R.id.tv_rec_msg).getVisibility());
		login("alice", "alice123");
		assertEquals(AppCenterActivity.class.getName(), tapRow(main, R.id.rl_apps).getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.tv_apps_msg).getVisibility());

		// A second main screen still hides both badges, so opening a row cleared its flag in
		// stored settings, not just on the view.
		MainActivity again = discover();
		assertEquals(View.GONE, again.findViewById(R.id.tv_apps_msg).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.tv_rec_msg).getVisibility());
	}

	@Test
	public void normalVideosLoginThenPlayOutsideOrShowThePermissionNotice() {
		Intent toCategories = tapRow(discover(), R.id.rl_video_normal);
		VideoNormalCategoryActivity categories = open(VideoNormalCategoryActivity.class, toCategories);
		XListView cates = loaded(categories, R.id.listview);
		assertEquals("搞笑短片", ((TextView) cates.getAdapter().getView(1, null, cates).findViewById(R.id.name)).getText());
		// Loading the category list stores it under this key.
		assertNotNull(PrefUtils.getString("video_cate_n"));

		cates.performItemClick(null, 1, 0); // 搞笑短片, no perm
		VideoActivity videos = open(VideoActivity.class, nextStarted());
		XListView list = loaded(videos, R.id.list_view);
		assertEquals("搞笑短片 第2集", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.video_titie02)).getText());
		// The video list is stored under its request URL.
		assertNotNull(PrefUtils.getString("http://video.example/list/1/"));

		preview(list, 0, 0).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login("alice", "alice123");
		// Column 1 of row 0 is the second video, which plays as 2.mp4 of category 1 now that a
		// user is logged in.
		preview(list, 0, 1).performClick();
		Intent play = nextStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("http://files.example/videos/1/2.mp4", play.getDataString());

		cates.performItemClick(null, 2, 0); // 纪录片, perm video_normal: not held
		VideoActivity permVideos = open(VideoActivity.class, nextStarted());
		XListView permList = loaded(permVideos, R.id.list_view);
		AlertDialog notice = alertAfterTap(preview(permList, 0, 0));
		assertEquals("该视频需要开通观看权限，请联系客服并提供你的 UID：1", shadowOf(notice).getMessage());
		// The notice replaces playback: no intent was started.
		assertNull(nextStarted());
	}

	@Test
	public void vipVideosResolveTheAddressOrShowTheNoticeOrTheFailure() {
		login("alice", "alice123");
		VideoHighCategoryActivity categories = open(VideoHighCategoryActivity.class,
				tapRow(discover(), R.id.rl_video_high));
		XListView cates = loaded(categories, R.id.listview);
		TextView invite = cates.getAdapter().getView(1, null, cates).findViewById(R.id.name);
		assertEquals("高清电影", invite.getText());
		// The first high category is drawn in the main red colour.
		assertEquals(categories.getResources().getColor(R.color.main_red), invite.getCurrentTextColor());

		cates.performItemClick(null, 2, 0); // 免费试看, no perm
		VipVideoActivity free = open(VipVideoActivity.class, nextStarted());
		XListView list = loaded(free, R.id.list_view);
		// For a video the user may watch, a tap opens a choice list whose first item plays.
		AlertDialog choice = alertAfterTap(preview(list, 0, 0));
		assertEquals("播放", shadowOf(choice).getItems()[0]);
		shadowOf(choice).clickOnItem(0);
		Intent play = nextStarted();
		assertEquals("http://files.example/videos/4/1.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());

		// the resolver no longer knows the video
		StubServer.VideoCate cate = server.videoCates.stream().filter(c -> c.id.equals("4")).findFirst().get();
		synchronized (server) {
			// With the count lowered to 1, the second video falls outside what the server
			// resolves, so the tap at column 1 yields the failure HUD; the finally block restores
			// 3 for later jobs.
			cate.count = 1;
		}
		try {
			preview(list, 0, 1).performClick();
			waitFor(() -> "出错了，请稍后再试".equals(hudText()));
		} finally {
			synchronized (server) {
				cate.count = 3;
			}
		}

		cates.performItemClick(null, 1, 0); // 高清电影, perm vip_video: not held
		Intent toVip = nextStarted();
		// The category tap passes the required permission name as an extra.
		assertEquals("vip_video", toVip.getStringExtra("perm"));
		XListView vipList = loaded(open(VipVideoActivity.class, toVip), R.id.list_view);
		AlertDialog notice = alertAfterTap(preview(vipList, 0, 0));
		assertEquals("高级视频需要开通会员，请联系客服并提供你的 UID：1", shadowOf(notice).getMessage());
	}

	@Test
	public void playOrDownloadWhenThePermissionIsHeld() throws Exception {
		login("alice", "alice123");
		grant("video_normal", true);
		try {
			// Built directly with the api_url, name and perm extras a category tap supplies,
			// skipping the discover screens.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
					.putExtra("api_url", "http://video.example/list/2/").putExtra("name", "纪录片")
					.putExtra("perm", "video_normal");
			XListView list = loaded(open(VideoActivity.class, intent), R.id.list_view);
			AlertDialog choice = alertAfterTap(preview(list, 0, 0));
			shadowOf(choice).clickOnItem(0);
			Intent play = nextStarted();
			assertEquals(Intent.ACTION_VIEW, play.getAction());
			assertEquals("http://files.example/videos/2/1.mp4", play.getDataString());

			// Item 1 of the choice list downloads instead of playing.
			shadowOf(alertAfterTap(preview(list, 0, 1))).clickOnItem(1);
			DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.DOWNLOAD_SERVICE);
			ShadowDownloadManager shadow = shadowOf(dm);
			// Exactly one request was queued, by the download tap; playing enqueued nothing.
			assertEquals(1, shadow.getRequestCount());
			DownloadManager.Request req = shadow.getRequest(0);
			assertEquals("http://files.example/videos/2/2.mp4", shadowOf(req).getUri().toString());
			String dest = shadowOf(req).getDestination().getPath();
			// The path must lie under the app data dir, inside a videos folder, and end in .mp4;
			// on failure the path itself is the assertion message.
			assertTrue(dest, dest.startsWith(XYApplication.APP_DATA_DIR) && dest.contains("/videos/")
					&& dest.endsWith(".mp4"));
		} finally {
			// Revoked in finally so a failed assertion does not leave user 1 holding the
			// permission in later jobs.
			grant("video_normal", false);
		}
	}

	@Test
	public void screensNothingOpensWorkWhenACallerHostsThem() throws Exception {
		// VideoFragment: two tabs, each a category list that opens its videos
		VideoFragment video = new VideoFragment();
		FragmentActivity host = host(video);
		ViewGroup tabs = host.findViewById(R.id.fragment_tabmain_indicator);
		assertEquals("普通专区", ((TextView) tabs.getChildAt(0)).getText());
		assertEquals("高级专区", ((TextView) tabs.getChildAt(1)).getText());
		tabs.getChildAt(1).performClick();
		ViewPager pager = host.findViewById(R.id.fragment_tabmain_viewPager);
		assertEquals(1, pager.getCurrentItem());
		XListView vip = (XListView) pager.getChildAt(1).findViewById(R.id.listview);
		// The VIP tab's list is done at 4 entries: two categories plus header and footer.
		waitFor(() -> vip.getAdapter().getCount() == 4);
		vip.performItemClick(null, 1, 0);
		Intent toVip = nextStarted();
		assertEquals(VipVideoActivity.class.getName(), toVip.getComponent().getClassName());
		assertEquals("http://video.example/vip?cate=3", toVip.getStringExtra("api_url"));
		XListView normal = (XListView) pager.getChildAt(0).findViewById(R.id.listview);
		// Five entries mean three categories; position 3 is the third, which points at the self
		// list.
		waitFor(() -> normal.getAdapter().getCount() == 5);
		normal.performItemClick(null, 3, 0);
		assertEquals("http://video.example/self/", nextStarted().getStringExtra("api_url"));

		// ListFragment: titles from its URL, paged, a tap opens the in-app web page
		server.pageSize = 4;
		String articlesUrl = "http://default-host.example/index.php?m=Home&c=Index&a=articles";
		ListFragment articles = ListFragment.newInstance(articlesUrl);
		host(articles);
		XListView list = (XListView) articles.getView().findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertNotNull(PrefUtils.getString(articlesUrl));
		articles.onLoadMore();
		waitFor(() -> list.getAdapter().getCount() == 8);
		list.performItemClick(null, 1, 0);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page title extra is the tapped item itself.
		assertEquals(list.getAdapter().getItem(1), page.getStringExtra("name"));
		assertTrue(page.getStringExtra("link").startsWith("http://default-host.example/index.php?m=Forum&c=Topic&a=detail&tid="));

		// WebViewBrowserFragment: its URL, links in place, the bridge's cache and close calls
		WebViewBrowserFragment browser = WebViewBrowserFragment.newInstance("http://default-host.example/");
		FragmentActivity browserHost = host(browser);
		WebView web = browser.getWebView();
		assertEquals("http://default-host.example/", shadowOf(web).getLastLoadedUrl());
		// shouldOverrideUrlLoading returns true and loads the link in the same WebView, as the
		// next assertion checks.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://default-host.example/a"));
		assertEquals("http://default-host.example/a", shadowOf(web).getLastLoadedUrl());
		JsBridgeInterface page0 = (JsBridgeInterface) shadowOf(web).getJavascriptInterface(JsBridge.INTERFACE_NAME);
		// Each invoke passes an action, a JSON argument and a callback id; cache_get then reports
		// what cache_set stored through onJsBridgeResult with id 2.
		page0.invoke("cache_set", "{\"name\":\"alice\"}", "1");
		page0.invoke("cache_get", "{}", "2");
		// idle lets the bridge's posted work run before the evaluated script is read.
		idle();
		assertEquals("onJsBridgeResult(\"2\",{\"name\":\"alice\"})", shadowOf(web).getLastEvaluatedJavascript());
		shadowOf(web).setCanGoBack(true);
		page0.invoke("close_activity", "{}", "3");
		idle();
		// With history available, close_activity goes back one page instead of finishing.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false); // on the first page it closes the screen
		page0.invoke("close_activity", "{}", "4");
		idle();
		assertTrue(browserHost.isFinishing());

		// SplashActivity finishes at once; SearchResultActivity opens empty
		assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(SearchResultActivity.class).setup().get().isFinishing());
	}
}
