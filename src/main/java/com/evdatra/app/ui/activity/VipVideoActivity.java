/*
 * Screen that pages through a video list from an API URL given in the intent, adding the page as a
 * query parameter for each POST, and opens a chosen video by fetching its details from a fixed
 * video host while a loading indicator is up. Videos cached as JSON under the URL fill the list
 * first; refresh goes back to page 1 and load-more steps forward, with prePage holding the page
 * before the change. The loading flag holds back refresh and load-more while a request is out.
 * onResume and onStop share the application's active flag with a gesture-lock screen, as the watch
 * flag allows.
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
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.VideoAdapter;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.VideoInfo;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VipVideoActivity extends Activity implements IXListViewListener {
	XListView mListView;
	List<VideoInfo> videos = new ArrayList<VideoInfo>();
	VideoAdapter mAdapter;
	String mUrl;
	int page = 1;
	/**
	 * Page held before the latest load-more step; refresh sets it back to 1 alongside page.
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
	
	
	private View.OnClickListener listener = new VipVideoClickListener(this);

	private void loadVideos() {
		loading = true;
		// The page goes in as a query parameter: an mUrl ending in ?c=1 with page 2 requests
		// ?c=1&page=2, so mUrl must already contain a query string.
		XYApplication.getInstance().getHttp().post(mUrl + "&page=" + page, new VipVideoCallback(this));
	}

	/**
	 * A loading indicator comes up first, then the video's link, a path appended to a fixed host,
	 * is fetched with a callback that is handed the video.
	 */
	final void startVideo(VideoInfo video) {	
		SimpleHUD.showLoadingMessage(this, "视频数据获取中", true);
		String url = "http://video.example" + video.getLink();
		XYApplication.getInstance().getHttp().get(url, new VideoMenuCallback(this, video));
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
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getIntent().getStringExtra("name"));
		
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new VipCloseListener(this));
		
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
				new VipVideoInfoListType(this));
		if (videoList != null && videoList.size() != 0) {
			videos.addAll(videoList);
		}
		// Unlike the regular video list, the first request always goes out for page 1.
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
		// Refresh always returns to page 1. There is no "/self" or random start here. It is dropped
		// while a page is loading, so that page is not taken for page 1.
		if (loading)
			return;
		page = 1;
		prePage = page;
		loadVideos();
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
