/*
 * Shows the topics of one forum passed in the forum extra, as a pull-to-refresh list whose first
 * two entries are the forum itself and a digest entry. onCreate seeds the list from a cached copy,
 * binds the adapter, requests the current page and registers a receiver for post_success
 * broadcasts, which onDestroy unregisters. loadTopic sends page and fid to the Forum module's
 * topic method, guarded by isLoading; the digest entry opens PublicTopicListActivity for the same
 * forum.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.ForumTopicAdapter;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.ForumDigest;
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TopicListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IXListViewListener {
	/**
	 * fid is copied from the forum in onCreate and sent with every page request.
	 */
	int fid, page = 1;
	Forum forum;
	XListView listView;
	List<Object> items = new ArrayList<Object>();
	ForumTopicAdapter adapter;
	/**
	 * Set true only in loadTopic within this class; while it stays true, loadTopic and onRefresh
	 * return at once.
	 */
	boolean isLoading;
	private Button btn_r;
	private TextView titleTv;

	final String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Items always start with the forum and a new ForumDigest, so n topics make n + 2 entries and
	 * the first topic sits at index 2.
	 */
	final void initForum(List<Topic> topics) {
		items.clear();
		items.add(forum);
		items.add(new ForumDigest());
		items.addAll(topics);
	}

	public void loadTopic() {
		if (isLoading)
			return;
		// A new map per request, so page and fid are current; for fid 12 on page 2 it holds page=2
		// and fid=12.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("fid", fid);
		isLoading = true;
		ApiClient.sendRequest("Forum", "topic", params,
				new TopicListCallback(this));
	}
	
	/**
	 * Created with the field, before onCreate runs, so it already exists when onCreate registers
	 * it and onDestroy unregisters it.
	 */
	private BroadcastReceiver receiver = new TopicListReloadReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forum);
		super.onCreate(savedInstanceState);
		forum = (Forum) getIntent().getSerializableExtra("forum");
		if (forum == null) {
			finish();
			return;
		}
		fid = forum.getFid();

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(forum.getName());
		findViewById(R.id.btn_back).setOnClickListener(
				new TopicListCloseListener(this));
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		btn_r = (Button) findViewById(R.id.btn_right);
		btn_r.setText("发帖");
		btn_r.setVisibility(View.VISIBLE);
		btn_r.setOnClickListener(new TopicListPostClickListener(this));
		initForum(new ArrayList<Topic>());
		// For fid 12 the cache key is forum_12.
		String cache = PrefUtils.getString("forum_" + fid);
		if (cache != null) {
			List<Topic> topics = JsonUtils.fromJson(cache,
					new TopicListTypeToken(this));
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
		BroadcastUtils.register(this, receiver, new String[] { "post_success" });
	}

	@Override
	protected void onDestroy() {
		BroadcastUtils.unregister(this, receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position - 1 < 0)
			return;
		// Index 0 is the forum and index 1 the digest, so position 2 opens the digest list and
		// position 3 the first topic; only Topic and ForumDigest entries lead anywhere.
		Object obj = items.get(position - 1);
		if (obj instanceof Topic) {
			Intent intent = new Intent(this, TopicDetailActivity.class);
			intent.putExtra("tid", ((Topic) obj).getTid());
			startActivity(intent);
		} else if (obj instanceof ForumDigest) {
			Intent intent = new Intent(this, PublicTopicListActivity.class);
			intent.putExtra("title", this.forum.getName());
			intent.putExtra("module", "Forum");
			intent.putExtra("method", "topic");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("fid", fid);
			params.put("type", "digest");
			intent.putExtra("params", params);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		loadTopic();
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1. It is dropped while a page is loading, so that page is not
		// taken for page 1.
		if (isLoading)
			return;
		page = 1;
		loadTopic();
	}

}
