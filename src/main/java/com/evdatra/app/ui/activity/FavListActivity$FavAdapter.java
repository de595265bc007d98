package com.evdatra.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.vo.Favorite;
import com.xiangyashequ.app.R;

/**
 * Reuses the topic list row layout for favorites and fills in only the title and time.
 */
public class FavListActivity$FavAdapter extends BaseAdapter {

  final FavListActivity activity;
  private LayoutInflater mInflater;

  public FavListActivity$FavAdapter(FavListActivity activity, Context context) {
    super();
    this.activity = activity;
    this.mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return activity.favs.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.favs.get(position);
  }

  @Override
  public long getItemId(int position) {
    return activity.favs.get(position).getId();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View convertview = view;
    if (convertview == null) {
      convertview = mInflater.inflate(R.layout.topic_list_item, parent, false);

    }

    // The holder is cached in the view's tag so recycled rows skip the lookups.
    FavViewHolder holder = (FavViewHolder) convertview.getTag();
    if (holder == null) {
      holder = new FavViewHolder(this);
      holder.titleTv = (TextView) convertview.findViewById(R.id.tv_title);
      holder.sourceTv = (TextView) convertview.findViewById(R.id.tv_source);
      holder.timeTv = (TextView) convertview.findViewById(R.id.tv_time);
      holder.commentCountTv = (TextView) convertview.findViewById(R.id.tv_comment_count);
      holder.descriptionTv = (TextView) convertview.findViewById(R.id.tv_description);
      holder.tipIv = (ImageView) convertview.findViewById(R.id.iv_tip);
      convertview.setTag(holder);
    }
    Favorite fav = activity.favs.get(position);
    holder.titleTv.setText(fav.getTitle());
    
      // The topic layout has views favorites have no data for. They are hidden on every bind so
      // every row, recycled or new, looks the same.
      holder.descriptionTv.setVisibility(View.GONE);
    
    holder.sourceTv.setVisibility(View.GONE);
    // ctime is in seconds. Multiplying by 1000L gives milliseconds as a long.
    holder.timeTv.setText(DateUtils.formatMinute(fav.getCtime()*1000L));
    holder.commentCountTv.setVisibility(View.GONE);

    
    holder.tipIv.setVisibility(View.GONE);
    return convertview;
  }
}
