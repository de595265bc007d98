/*
 * Shows a list of app links. It first fills the list from a JSON cache kept in preferences, then
 * requests the apps_link data through ApiClient, which AppLinksCallback handles. The adapter
 * shares the links list, so changing that list and calling notifyDataSetChanged refreshes the
 * view.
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

/**
 * 应用中心
 */
public class AppCenterActivity extends BaseActivity {

	private ListView mListView;

	private TextView titleTv;
	
	BaseAdapter mAdapter;
	
	List<Link> links = new ArrayList<Link>();

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("应用中心");
		
		findViewById(R.id.btn_back).setOnClickListener(
				new AppCenterBackListener(AppCenterActivity.this));
		mListView = (ListView) findViewById(R.id.list_view);
		// The adapter holds this same list instance, so the list must be changed in place and
		// never replaced.
		mAdapter = new MoreAdapter(AppCenterActivity.this, links);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AppCenterItemClickListener(this));
		
	}
	
	
	public void initCacheLink(){
		List<Link> mList = JsonUtils.fromJson(PrefUtils.getString("link_apps_cache"), new LinkListTypeToken(this));
		// A null or empty cached result leaves the current list untouched instead of clearing it.
		if (mList != null && mList.size() != 0) {
			links.clear();
			links.addAll(mList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	
	public void loadLink(){
		ApiClient.sendRequest("Site", "apps_link",
				null, new AppLinksCallback(this));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rec);
		super.onCreate(savedInstanceState);
		// initView must run first because initCacheLink calls notifyDataSetChanged on the adapter
		// that initView creates.
		initView();
		initCacheLink();
		loadLink();
	}
}
