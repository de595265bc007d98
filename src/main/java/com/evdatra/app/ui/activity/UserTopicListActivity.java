/*
 * Screen showing topics posted by one user, either the user passed in the intent or else the
 * logged-in user, in a pull-to-refresh list. It first fills topics from a JSON cache keyed by that
 * user's id, so rows appear before the network answers, then asks the Forum/topic API for the
 * current page with a callback bound to this screen. The adapter reads topics directly, and
 * isLoading, set in loadTopic and not cleared in this class, keeps requests from overlapping.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserTopicListActivity extends BaseActivity implements
		OnItemClickListener, IXListViewListener {
	XListView listView;
	TopicAdapter adapter;
	/**
	 * Page number sent with the next request; refresh puts it back to 1.
	 */
	int page = 1;
	List<Topic> topics = new ArrayList<Topic>();
	boolean isLoading;

	User user;
	private TextView titleTv;

	final String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA) //
				.format(new Date());
	}

	/**
	 * Needs user to be non-null; onCreate closes the screen before the first call when no user can
	 * be found.
	 */
	public void loadTopic() {
		if (!isLoading) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("uid", user.getUid());
			params.put("type", "user");
			isLoading = true;
			ApiClient.sendRequest("Forum", "topic", params,
					new UserTopicListCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.topic_list_view);
		super.onCreate(savedInstanceState);

		// A user in the intent means another person's topics; without one the logged-in account is
		// used and the title reads as the viewer's own topics.
		user = (User) getIntent().getSerializableExtra("user");
		titleTv = (TextView) findViewById(R.id.tv_title);
		if (user == null) {
			user = XYApplication.getInstance().getLoginUser();
			titleTv.setText("我的主题");
		} else {
			titleTv.setText(user.getUsername() + "的主题");
		}
		// Still null means no one is logged in, so the screen closes before the cache lookup or
		// the request reads user.
		if (user == null) {
			finish();
			return;
		}
		
		findViewById(R.id.btn_back)
				.setOnClickListener(new UserTopicListCloseListener(this));
		
		findViewById(R.id.btn_more).setOnClickListener(new UserTopicListPostHintListener(this));
		
		// 读取之前的缓存
		String json = PrefUtils.getString("user_topic_" + user.getUid());
		if (json != null) {
			List<Topic> topicList = JsonUtils.fromJson(json,
					new UserTopicListTypeToken(this));
			if (topicList != null)
				topics.addAll(topicList);
		}

		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The activity is passed twice: as the owner of the topics list and as the context used to
		// inflate rows.
		adapter = new TopicAdapter(this, this);
		listView.setAdapter(adapter);

		loadTopic();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest are shifted by one, so position 1 opens topics index
		// 0, matching a header row ahead of the items.
		if (position - 1 >= 0) {
			// 判断用户是否登录
			if (XYApplication.getInstance().getLoginUser() == null) {
				Intent intent = new Intent(UserTopicListActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				Topic topic = topics.get(position - 1);
				Intent intent = new Intent(UserTopicListActivity.this,
						TopicDetailActivity.class);
				intent.putExtra("tid", topic.getTid());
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
		// Dropped while a page is loading, so that page is not taken for page 1.
		if (isLoading)
			return;
		page = 1;
		loadTopic();
	}

}
