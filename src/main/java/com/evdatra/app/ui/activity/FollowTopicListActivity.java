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
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists followed topics. It shows the copy cached in prefs at once, then loads page by page.
 */
public class FollowTopicListActivity extends BaseActivity implements
    AdapterView.OnItemClickListener, IXListViewListener {

  XListView listView;
  FollowTopicListActivity$TopicAdapter adapter;
  int page = 1;
  boolean isLoading;
  private TextView titleTv;

  List<Topic> topics = new ArrayList<Topic>();
  final String getTime() {
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    Date date = new Date();
    return format.format(date);
  }

  /**
   * isLoading is only set here, so the response handling must clear it for later pages to load.
   */
  public void loadTopic() {
    if (!isLoading) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("page", page);
      isLoading = true;
      ApiClient.sendRequest("Friend", "follow_topics", map,
          new TopicListCallback(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.topic_list_view);
    super.onCreate(savedInstanceState);
    titleTv = (TextView) findViewById(R.id.tv_title);
    titleTv.setText("关注主题");
    findViewById(R.id.btn_back).setOnClickListener(
        new FollowTopicBackClickListener(this));
    findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

    // This cache key has no uid in it, unlike the per-user favorites key.
    String value = PrefUtils
        .getString("follow_topic");
    if (value != null) {
      List<Topic> list = JsonUtils.fromJson2(value,
          new TopicListType(this));
      if (list != null) {
        topics.addAll(list);
      }
    }
    listView = (XListView) findViewById(R.id.list_view);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setAutoLoadEnable(true);
    listView.setXListViewListener(this);
    listView.setOnItemClickListener(this);

    adapter = new FollowTopicListActivity$TopicAdapter(this, this);
    listView.setAdapter(adapter);

    loadTopic();

  }

  @Override
  public void onRefresh() {
    // Refresh restarts at page 1. onLoadMore sends the current page as is.
    page = 1;
    loadTopic();
  }

  @Override
  public void onLoadMore() {
    loadTopic();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    // Index 0 is the list's header row, so the topic index is position - 1.
    if (position - 1 >= 0) {

      // The list opens without a login. Tapping a topic asks for login first.
      if (XYApplication.getInstance().getLoginUser() == null) {
        startActivity(new Intent(FollowTopicListActivity.this,
            LoginActivity.class));
      } else {
        Topic topic = topics.get(position - 1);
        Intent intent = new Intent(FollowTopicListActivity.this,
            TopicDetailActivity.class);
        intent.putExtra("tid", topic.getTid());
        startActivity(intent);
      }
    }
  }
}
