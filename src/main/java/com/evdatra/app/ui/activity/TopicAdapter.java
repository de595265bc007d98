/*
 * List adapter that shows the topics held by a user-topic list screen, reading that screen's
 * topics list directly rather than keeping its own copy. Each row is inflated once, its child
 * views are cached in a holder stored as the row's tag, and every call then fills the row with
 * title, optional summary, author, last time, reply count and a marker that appears only for
 * topics posted on the day the adapter was built.
 */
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

public class TopicAdapter extends BaseAdapter {
	final UserTopicListActivity activity;
	private LayoutInflater mInflater;
	/**
	 * Today's date is taken once, when the adapter is built; every row compares its topic's post
	 * date with this string, so a list left open past midnight keeps the earlier day.
	 */
	private String date = DateUtils.today();

	public TopicAdapter(UserTopicListActivity activity, Context ctx) {
		this.activity = activity;
		mInflater = (LayoutInflater) ctx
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
		// Row ids are topic ids, not positions.
		return activity.topics.get(position).getTid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.topic_list_item,
					parent, false);
		}
		// A recycled row already carries its holder; a freshly inflated row has no tag yet, so the
		// holder is built and attached below.
		UserTopicAdapterViewHolder holder = (UserTopicAdapterViewHolder) view.getTag();
		if (holder == null) {
			holder = new UserTopicAdapterViewHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.tv_title);
			holder.authorView = (TextView) view
					.findViewById(R.id.tv_source);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.replyCountView = (TextView) view
					.findViewById(R.id.tv_comment_count);
			holder.summaryView = (TextView) view
					.findViewById(R.id.tv_description);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_tip);
			view.setTag(holder);
		}

		final Topic topic = activity.topics.get(position);

		holder.titleView.setText(topic.getTitle());
		// Each branch sets both visibility and text because a recycled row may still show the
		// previous topic's summary.
		if (StringUtils.isEmpty(topic.getSummary())) {
			holder.summaryView.setVisibility(View.GONE);
			holder.summaryView.setText("");
		} else {
			holder.summaryView.setVisibility(View.VISIBLE);
			holder.summaryView.setText(topic.getSummary());
		}
		holder.authorView.setText(topic.getAuthor().getUsername());
		// getLtime is treated as seconds: a value of 60 becomes 60000 milliseconds before
		// formatting, and the long literal makes the product a long.
		holder.timeView.setText(DateUtils.formatMinute(topic.getLtime() * 1000L));
		holder.replyCountView.setText(String.valueOf(topic.getReplies()));

		// The marker shows only when the post date string equals today's string exactly; any other
		// value, including null, hides it.
		if (date.equals(topic.getPostDate()))
			holder.imageView.setVisibility(View.VISIBLE);
		else
			holder.imageView.setVisibility(View.GONE);

		return view;
	}

}
