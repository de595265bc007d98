package com.evdatra.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

public class FollowTopicListActivity$TopicAdapter extends BaseAdapter {

  final FollowTopicListActivity activity;
  private LayoutInflater mInflater;
  /**
   * Captured once when the adapter is built, so the "today" tip keeps comparing against that day
   * until the adapter is recreated.
   */
  private String date = DateUtils.today();

  public FollowTopicListActivity$TopicAdapter(FollowTopicListActivity activity, Context context) {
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
    // Each branch sets both visibility and text so a recycled row never shows a previous topic's
    // summary.
    if (StringUtils.isEmpty(topic.getSummary())) {
      holder.descriptionTv.setVisibility(View.GONE);
      holder.descriptionTv.setText("");
    } else {
      holder.descriptionTv.setVisibility(View.VISIBLE);
      holder.descriptionTv.setText(topic.getSummary());
    }
    holder.sourceTv.setText(topic.getAuthor().getUsername());
    // getLtime() is in seconds. Multiplying by 1000L gives milliseconds as a long.
    holder.timeTv.setText(DateUtils.formatMinute(topic.getLtime()*1000L));
    // String.valueOf is required because setText(int) would treat the count as a string resource
    // id.
    holder.commentCountTv.setText(String.valueOf(topic.getReplies()));
    // topics posted today get the tip icon
    if (date.equals(topic.getPostDate())) {
      holder.tipIv.setVisibility(View.VISIBLE);
    } else {
      holder.tipIv.setVisibility(View.GONE);
    }
    return convertview;
  }
}
