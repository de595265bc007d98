package com.evdatra.app.ui.activity;

import static com.evdatra.app.ui.VideoJobsTest.discover;
import static com.evdatra.app.ui.VideoJobsTest.hudText;
import static com.evdatra.app.ui.VideoJobsTest.loaded;
import static com.evdatra.app.ui.VideoJobsTest.open;
import static com.evdatra.app.ui.VideoJobsTest.preview;
import static com.evdatra.app.ui.VideoJobsTest.alertAfterTap;
import static com.evdatra.app.ui.VideoJobsTest.grant;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.markmao.pulltorefresh.widget.XListView;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the video jobs rest on: page numbers and start pages, two videos a row, the
 * permission branches, the badge versions.
 */
public class VideoRulesTest extends AppTestBase {

	private static Intent list(Class<?> screen, String url, String perm) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("api_url", url)
				.putExtra("name", "视频");
		return perm == null ? intent : intent.putExtra("perm", perm);
	}

	private static void waitLoaded(VideoActivity a) {
		waitFor(() -> !a.loading);
	}

	@Test
	public void pagesFollowTheUrlFormStartPageAndRollBackWhileRowsPairTwoVideos() {
		// normal list (13 videos): page appended to the URL, from 1
		VideoActivity a = open(VideoActivity.class, list(VideoActivity.class, "http://video.example/list/1/", null));
		XListView rows = loaded(a, R.id.list_view);
		assertEquals(10, a.videos.size());
		assertEquals(5, a.mAdapter.getCount());
		a.onLoadMore();
		waitLoaded(a);
		assertEquals(2, a.page);
		assertEquals(13, a.videos.size());
		assertEquals(7, a.mAdapter.getCount()); // the odd 13th video has the last row to itself
		assertEquals(7 + 2, rows.getAdapter().getCount());
		View last = a.mAdapter.getView(6, null, rows);
		assertEquals(a.videos.get(12), last.findViewById(R.id.video_preview01).getTag());
		assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.video_preview02).getParent()).getVisibility());
		a.onLoadMore(); // page 3 is empty: back to page 2
		waitLoaded(a);
		assertEquals(2, a.page);
		a.onRefresh(); // page 1 replaces the list
		waitLoaded(a);
		assertEquals(10, a.videos.size());

		// "/self" lists start at page 0, also on refresh
		VideoActivity self = open(VideoActivity.class, list(VideoActivity.class, "http://video.example/self/", null));
		assertEquals(0, self.page);
		loaded(self, R.id.list_view);
		assertEquals(4, self.videos.size());
		self.onRefresh();
		assertEquals(0, self.page);

		// a failed page rolls back too
		VideoActivity missing = open(VideoActivity.class, list(VideoActivity.class, "http://video.example/list/99/", null));
		waitLoaded(missing);
		missing.onLoadMore();
		waitLoaded(missing);
		assertEquals(1, missing.page);

		// VIP lists (12 videos) page with "&page="
		VipVideoActivity vip = open(VipVideoActivity.class, list(VipVideoActivity.class, "http://video.example/vip?cate=3", null));
		loaded(vip, R.id.list_view);
		assertEquals(10, vip.videos.size());
		vip.onLoadMore();
		waitFor(() -> !vip.loading);
		assertEquals(12, vip.videos.size());
		assertEquals(6, vip.mAdapter.getCount());
	}

	@Test
	public void permissionCheckFailureAndAHeldVipPermission() {
		login("alice", "alice123");
		// the check itself fails (no answer the app can read): a retry message, for both lists
		AppSettings.getInstance().putString("api_domain", "unknown-host.example");
		try {
			XListView normal = loaded(open(VideoActivity.class,
					list(VideoActivity.class, "http://video.example/list/2/", "video_normal")), R.id.list_view);
			preview(normal, 0, 0).performClick();
			waitFor(() -> "验证出错，请重试".equals(hudText()));
			XListView vip = loaded(open(VipVideoActivity.class,
					list(VipVideoActivity.class, "http://video.example/vip?cate=3", "vip_video")), R.id.list_view);
			preview(vip, 0, 0).performClick();
			waitFor(() -> "验证出错，请重试".equals(hudText()));
		} finally {
			AppSettings.getInstance().putString("api_domain", null);
		}

		// a held VIP permission goes on to resolve the address, then play or download
		grant("vip_video", true);
		try {
			XListView vip = loaded(open(VipVideoActivity.class,
					list(VipVideoActivity.class, "http://video.example/vip?cate=3", "vip_video")), R.id.list_view);
			AlertDialog choice = alertAfterTap(preview(vip, 0, 1));
			assertEquals("下载", shadowOf(choice).getItems()[1]);
			shadowOf(choice).clickOnItem(0);
			Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("http://files.example/videos/3/2.mp4", play.getDataString());
		} finally {
			grant("vip_video", false);
		}
	}

	@Test
	public void aBadgeShowsOnlyForAVersionNewerThanTheSavedOne() {
		AppSettings.getInstance().putString("dis_apps_vs", "3"); // the site's apps_vs is 3
		AppSettings.getInstance().putString("dis_rec_vs", "1"); // the site's rec_vs is 2
		MainActivity main = discover();
		assertEquals(View.GONE, main.findViewById(R.id.tv_apps_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_rec_msg).getVisibility());
		main.findViewById(R.id.rl_rec).performClick();
	}
}
