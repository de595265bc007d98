/*
 * Lists the topics the user follows, first from a JSON copy cached in preferences under
 * "follow_topic", then page by page from the "Friend"/"follow_topics" endpoint through a
 * FollowTopicListCallback built on this activity. TopicAdapter reads topics directly and marks
 * topics posted today. Tapping a row opens its topic, or the login screen when nobody is logged
 * in. isLoading lets only one request run at a time.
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
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.StringUtils;

public class FollowTopicListActivity extends BaseActivity implements
    AdapterView.OnItemClickListener, IXListViewListener {

  XListView listView;
  TopicAdapter adapter;
  /**
   * Sent as "page"; the only change this class makes to it is setting it back to 1 on refresh.
   */
  int page = 1;
  /**
   * loadTopic sets this and sends nothing while it is set.
   */
  boolean isLoading;
  private TextView titleTv;

  List<Topic> topics = new ArrayList<Topic>();
  /**
   * Formats the current time as month-day hour:minute in the China locale.
   */
  final String getTime() {
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    Date date = new Date();
    return format.format(date);
  }

  public void loadTopic() {
    if (!isLoading) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("page", page);
      isLoading = true;
      ApiClient.sendRequest("Friend", "follow_topics", map,
          new FollowTopicListCallback(this));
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

    String value = PrefUtils
        .getString("follow_topic");
    // The cached list is shown before the network answer arrives; a missing value or a null parse
    // result leaves topics as it is.
    if (value != null) {
      List<Topic> list = JsonUtils.fromJson(value,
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

    adapter = new TopicAdapter(this, this);
    listView.setAdapter(adapter);

    loadTopic();

  }

  @Override
  public void onRefresh() {
    // Refresh restarts at page 1. onLoadMore sends the current page as is. A refresh while a page
    // is loading is dropped, so that page is not taken for page 1.
    if (isLoading) {
      return;
    }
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

    // Position 0 is skipped and every other position is shifted down by one, so position 1 opens
    // topics[0] and position 4 opens topics[3].
    if (position - 1 >= 0) {

      // Only logged-in users can open a topic; everyone else is sent to LoginActivity.
      if (XYApplication.getInstance().getLoginUser() == null) {
        startActivity(new Intent(FollowTopicListActivity.this,
            LoginActivity.class));
      } else {
        Topic topic = topics.get(position - 1);
        Intent intent = new Intent(FollowTopicListActivity.this,
            TopicDetailActivity.class);
        // The topic id is passed as the "tid" extra, the same name CommentListActivity reads.
        intent.putExtra("tid", topic.getTid());
        startActivity(intent);
      }
    }
  }

/**
 * Binds topics to topic_list_item rows, showing title, summary, author, last time, reply count and
 * a tip icon.
 */
public static class TopicAdapter extends BaseAdapter {

  final FollowTopicListActivity activity;
  private LayoutInflater mInflater;
  /**
   * Today's date is taken once, when the adapter is built, so a screen left open past midnight
   * keeps comparing against the earlier day.
   */
  private String date = DateUtils.today();

  public TopicAdapter(FollowTopicListActivity activity, Context context) {
    super();
    this.activity = activity;
    this.mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return activity.topics.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.topics.get(position);
  }

  @Override
  public long getItemId(int position) {
    return activity.topics.get(position).getTid();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View convertview = view;
    if (convertview == null) {
      convertview = mInflater.inflate(R.layout.topic_list_item, parent, false);

    }

    TopicViewHolder holder = (TopicViewHolder) convertview.getTag();
    if (holder == null) {
      holder = new TopicViewHolder(this);
      holder.titleTv = (TextView) convertview.findViewById(R.id.tv_title);
      holder.sourceTv = (TextView) convertview.findViewById(R.id.tv_source);
      holder.timeTv = (TextView) convertview.findViewById(R.id.tv_time);
      holder.commentCountTv = (TextView) convertview.findViewById(R.id.tv_comment_count);
      holder.descriptionTv = (TextView) convertview.findViewById(R.id.tv_description);
      holder.tipIv = (ImageView) convertview.findViewById(R.id.iv_tip);
      convertview.setTag(holder);
    }
    Topic topic = activity.topics.get(position);
    holder.titleTv.setText(topic.getTitle());
    // An empty summary hides the description and clears its text. A non-empty summary shows the
    // view again, which a recycled row that was hidden earlier needs.
    if (StringUtils.isEmpty(topic.getSummary())) {
      holder.descriptionTv.setVisibility(View.GONE);
      holder.descriptionTv.setText("");
    } else {
      holder.descriptionTv.setVisibility(View.VISIBLE);
      holder.descriptionTv.setText(topic.getSummary());
    }
    holder.sourceTv.setText(topic.getAuthor().getUsername());
    // The row shows ltime, scaled by 1000 as seconds, rather than the post time.
    holder.timeTv.setText(DateUtils.formatMinute(topic.getLtime()*1000L));
    holder.commentCountTv.setText(String.valueOf(topic.getReplies()));
    // topics posted today get the tip icon
    if (date.equals(topic.getPostDate())) {
      // Visibility is set in both branches so that a recycled row does not keep the icon from its
      // previous topic.
      holder.tipIv.setVisibility(View.VISIBLE);
    } else {
      holder.tipIv.setVisibility(View.GONE);
    }
    return convertview;
  }
}
}
