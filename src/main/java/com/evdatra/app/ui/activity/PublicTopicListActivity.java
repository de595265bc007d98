/*
 * Shows a pull-to-refresh topic list fetched by a request whose module, method, title and
 * parameter map come from the launching intent. onCreate seeds the list from a cached JSON copy,
 * binds the adapter to the shared items list and requests the current page. Tapping a topic opens
 * its detail screen, but only for a logged-in user.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.ForumTopicAdapter;
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicTopicListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IXListViewListener {
	/**
	 * Package-private so helper classes in this package can reach them; cacheKey is set once in
	 * onCreate and not changed afterwards.
	 */
	String module, method, cacheKey;
	int page = 1;
	XListView listView;
	/**
	 * The adapter is built on this same list, so initForum changes what it shows by clearing and
	 * refilling it instead of replacing it.
	 */
	List<Object> items = new ArrayList<Object>();
	ForumTopicAdapter adapter;
	/**
	 * Set true only in loadTopic within this class; while it stays true, loadTopic and onRefresh
	 * return without doing anything.
	 */
	boolean isLoading;
	Map<String, Object> params;
	private TextView titleTv;

	final String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	final void initForum(List<Topic> topics) {
		items.clear();
		items.addAll(topics);
	}

	public void loadTopic() {
		if (isLoading)
			return;
		// params is the map from the intent, so page is written into it in place and each request
		// sends whatever page is current.
		params.put("page", page);
		isLoading = true;
		ApiClient.sendRequest(module, method, params,
				new PublicTopicLoadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forum);
		super.onCreate(savedInstanceState);
		params = (Map<String, Object>) getIntent().getSerializableExtra(
				"params");
		if (params == null) {
			finish();
			return;
		}
		// Taken before loadTopic first adds page, so the key holds only the caller's parameters:
		// module Forum and method topic give topic_cache_Forum_topic_ followed by that map's
		// toString.
		cacheKey = params.toString();

		module = getIntent().getStringExtra("module");
		method = getIntent().getStringExtra("method");
		String title = getIntent().getStringExtra("title");
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(title == null ? "" : title);
		findViewById(R.id.btn_back).setOnClickListener(
				new PublicTopicBackListener(this));
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		initForum(new ArrayList<Topic>());
		String cache = PrefUtils.getString("topic_cache_" + module + "_"
				+ method + "_" + cacheKey);
		if (cache != null) {
			List<Topic> topics = JsonUtils.fromJson(cache,
					new PublicTopicCacheParser(this));
			if (topics != null)
				initForum(topics);
		}
		listView = (XListView) findViewById(R.id.topic_lv);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new ForumTopicAdapter(this, items);
		listView.setAdapter(adapter);
		loadTopic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position - 1 < 0)
			return;
		// Guests are sent to login instead of the topic. With the header at position 0, position 3
		// maps to items index 2.
		if (XYApplication.getInstance().getLoginUser() == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Object obj = items.get(position - 1);
			if (obj instanceof Topic) {
				Intent intent = new Intent(this, TopicDetailActivity.class);
				intent.putExtra("tid", ((Topic) obj).getTid());
				startActivity(intent);
			}
		}

	}

	@Override
	public void onLoadMore() {
		loadTopic();
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1. Load-more sends whatever page is current. A refresh while a
		// page is loading is dropped, so that page is not taken for page 1.
		if (isLoading)
			return;
		page = 1;
		loadTopic();
	}

}
