/*
 * Screen listing the advanced video categories as links in a refresh-only list. It shows links
 * cached under video_cate, then calls Video/cate with a callback bound to this screen, and pulling
 * down repeats that request. Load-more is switched off and its handler does nothing.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.VideoCategoryAdapter;
import com.evdatra.app.vo.Article;
import com.evdatra.app.vo.Link;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoHighCategoryActivity extends BaseActivity implements IXListViewListener {

	BaseAdapter mAdapter;
	List<Link> links = new ArrayList<Link>();
	protected List<Article> articles = new ArrayList<Article>();

	XListView mListView;
	private TextView titleTv;

	final String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA) //
				.format(new Date());
	}

	/**
	 * Runs before initView so the adapter starts with the cached links; a missing cache or JSON
	 * that parses to null leaves the list empty.
	 */
	private void initCache() {
		// 读取之前的缓存
		String json = PrefUtils.getString("video_cate");
		if (json != null) {
			List<Link> linkList = JsonUtils.fromJson(json, new LinkListType(this));
			if (linkList != null)
				links.addAll(linkList);
		}
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("高级视频专区");
		findViewById(R.id.btn_back)
				.setOnClickListener(new HighCategoryCloseListener(this));
		mListView = (XListView) findViewById(R.id.listview);
		mAdapter = new VideoCategoryAdapter(this, links);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new HighCategoryItemClickListener(this));
		mListView.setAdapter(mAdapter);
		// Paging is off: the category list comes in a single request.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);

	}

	private void loadData() {
		// Sent with no parameters, so each call asks for the whole category list.
		ApiClient.sendRequest("Video", "cate", null, new HighCategoryDataCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pager_list);
		super.onCreate(savedInstanceState);
		// Cache, then views, then network: the adapter is built on links already holding the
		// cached entries.
		initCache();
		initView();
		loadData();
	}


	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		loadData();
	}

}
