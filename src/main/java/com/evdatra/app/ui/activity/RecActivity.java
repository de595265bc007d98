/*
 * Shows a list of links, first from a cached JSON copy and then from a request to the Site
 * module's rec_link method, sent with no parameters; the adapter wraps the links list, which
 * initCacheLink refills in place.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.fragment.MoreAdapter;
import com.evdatra.app.vo.Link;
import com.xiangyashequ.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecActivity extends BaseActivity {

	private ListView mListView;
	private TextView titleTv;
	BaseAdapter mAdapter;
	/**
	 * Shared with the adapter and refilled in place, so the adapter keeps seeing the same list.
	 */
	List<Link> links = new ArrayList<Link>();

	private void initView() {

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("推荐");
		findViewById(R.id.btn_back).setOnClickListener(
				new RecBackListener(this));

		mListView = (ListView) findViewById(R.id.list_view);
		mAdapter = new MoreAdapter(this, links);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new RecItemClickListener(this));
	}

	public void initCacheLink() {
		String cache = PrefUtils.getString("link_rec_cache");
		List<Link> cacheLinks = JsonUtils.fromJson(cache,
				new RecLinkListType(this));
		// An empty or unparsed cache leaves the current links untouched.
		if (cacheLinks != null && cacheLinks.size() != 0) {
			links.clear();
			links.addAll(cacheLinks);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void loadLink() {
		ApiClient.sendRequest("Site", "rec_link", null, new RecLinkLoadCallback(
				this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rec);
		super.onCreate(savedInstanceState);

		// initView must run first because initCacheLink notifies mAdapter, which initView creates.
		initView();
		initCacheLink();
		loadLink();
	}
}
