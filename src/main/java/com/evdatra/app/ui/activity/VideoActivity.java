/*
 * Screen that pages through a video list from an API URL given in the intent, joining the page
 * number onto that URL for each POST. Videos cached as JSON under the URL itself fill the list
 * first; refresh goes back to the first page, load-more steps forward, and prePage holds the page
 * before the latest change. The loading flag set in loadVideos holds back refresh and load-more
 * while a request is out. onResume and onStop share the application's active flag with a
 * gesture-lock screen: a return after the app left the foreground opens that lock when a gesture
 * password is stored, unless watch is set.
 */
package com.evdatra.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.VideoAdapter;
import com.evdatra.app.vo.VideoInfo;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoActivity extends Activity implements IXListViewListener {
	XListView mListView;
	List<VideoInfo> videos = new ArrayList<VideoInfo>();
	VideoAdapter mAdapter;
	String mUrl;
	int page = 1;
	/**
	 * Page held before the latest load-more step; refresh sets it equal to the new page.
	 */
	int prePage = 1;
	boolean loading;
	/**
	 * When true, the next onResume skips the lock screen, clears this flag and marks the app
	 * active again.
	 */
	protected boolean watch;

	

	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
	
	private View.OnClickListener listener = new VideoPlayClickListener(this);

	private void loadVideos() {
		loading = true;
		// URL and page are joined as plain text, so an mUrl ending in '/' with page 3 requests
		// '.../3'.
		XYApplication.getInstance().getHttp().post(mUrl + page, new VideoListCallback(this));
	}

	/**
	 * URLs containing /self count pages from 0, so both counters start at 0 there.
	 */
	private void setStartPage() {
		if (mUrl.contains("/self")) {
			page = 0;
			prePage = 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video);
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra("api_url");
		if (mUrl == null) {
			finish();
			return;
		}
		// Must come after the null check because it reads mUrl.
		setStartPage();
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getIntent().getStringExtra("name"));
		
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new VideoActivityCloseListener(this));
		
		titleView.setText(getIntent().getStringExtra("name"));
		
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// The cache entry is keyed by the full API URL; a null or empty list adds nothing.
		List<VideoInfo> videoList = JsonUtils.fromJson(
				PrefUtils.getString(mUrl),
				new VideoInfoListType(this));
		if (videoList != null && videoList.size() != 0) {
			videos.addAll(videoList);
		}
		// The first request uses the page chosen by setStartPage: 1 normally, 0 for /self URLs.
		loadVideos();

		mAdapter = new VideoAdapter(this, videos, listener);
		mListView.setAdapter(mAdapter);
	}

	public void autoRefresh() {
		// Jumps to the top before the list starts its own refresh.
		mListView.setSelection(0);
		mListView.autoRefresh();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			// Remember the page, then step: from page 2 the request goes out for 3 with prePage 2.
			prePage = page;
			page++;
			loadVideos();
		}
	}

	@Override
	public void onRefresh() {
		// Dropped while a page is loading, so that page is not taken for the first one.
		if (loading)
			return;
		// URLs containing /japan start a refresh at a random page from 0 to 199, since
		// Math.random()*200 stays below 200 and the int cast truncates.
		if (mUrl.contains("/japan")) {
			page = (int) (Math.random() * 200);
		} else {
			page = 1;
		}
		prePage = page;
		// Runs after the branch, so a /self URL ends at page 0 whatever page was picked above.
		setStartPage();
		loadVideos();
	}

	
	protected void checkInviteInfo(VideoInfo video) {
		// Asks for the site configuration and hands the reply to a callback bound to this screen.
		ApiClient.fetchSiteConfig(new VideoSiteVerifyCallback(this));
	}

	@Override
	protected void onResume() {
		// The lock shows only when the app was marked inactive and a gesture password is stored,
		// and watch is not set.
		if (!XYApplication.isAppActive
				&& PrefUtils.getString(GuestureActivity.PWD) != null) {
			if (!watch) {
				Intent intent = new Intent(this, GuestureActivity.class);
				startActivity(intent);
			}
		}
		// A resume flagged by watch clears it and marks the app active, so the next resume does
		// not relock.
		if (watch) {
			watch = false;
			XYApplication.isAppActive = true;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The app is marked inactive only when none of its screens stays in front, so moving
		// between its own screens does not trigger the lock.
		if (!AppUtils.isAppInForeground(this)) {
			XYApplication.isAppActive = false;
		}
		super.onStop();
	}

}
