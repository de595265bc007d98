/*
 * Lists the logged-in user's favorites, first from a JSON copy cached in preferences under "fav"
 * plus the user id, then from the "Favorite"/"gets" endpoint. Requests page by the id cursor
 * lastId, sent as "lid", which a refresh puts back to 0, and a FavListCallback built on this
 * activity receives each answer. FavAdapter reads favs directly, and tapping a row opens it only
 * when it is a topic.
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
import com.evdatra.app.commons.ParamUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Favorite;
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

public class FavListActivity extends BaseActivity implements
    AdapterView.OnItemClickListener, IXListViewListener {

  XListView listView;
  FavAdapter adapter;
  /**
   * Cursor sent as "lid". This class only ever resets it to 0 on refresh, so a load-more sends
   * whatever value it currently holds.
   */
  long lastId=0;
  /**
   * loadFavs sends nothing while this is set, and the only thing it does to the flag is set it.
   */
  boolean isLoading;
  private TextView titleTv;

  List<Favorite> favs = new ArrayList<Favorite>();
  /**
   * Formats the current time as month-day hour:minute in the China locale.
   */
  final String getTime() {
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    Date date = new Date();
    return format.format(date);
  }

  public void loadFavs() {
    if (!isLoading) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("lid", lastId);
      isLoading = true;
      ApiClient.sendRequest("Favorite", "gets", map,
          new FavListCallback(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.topic_list_view);
    super.onCreate(savedInstanceState);
    titleTv = (TextView) findViewById(R.id.tv_title);
    titleTv.setText("我的收藏");
    // The preference key below needs the user's uid, so without a logged-in user the screen closes
    // before reaching it.
    if (XYApplication.getInstance().getLoginUser() == null) {
      finish();
      return;
    }
    
    findViewById(R.id.btn_back).setOnClickListener(
        new FavBackClickListener(this));
    // The btn_more view of the shared layout is not used on this screen.
    findViewById(R.id.btn_more).setVisibility(View.GONE);

    String value = PrefUtils
        .getString("fav" + XYApplication.getInstance().getLoginUser().getUid());
    // The cached list is shown before the network answer arrives; a missing value or a null parse
    // result leaves favs as it is.
    if (value != null) {
      List<Favorite> list = JsonUtils.fromJson(value,
          new FavListType(this));
      if (list != null) {
        favs.addAll(list);
      }
    }
    listView = (XListView) findViewById(R.id.list_view);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setAutoLoadEnable(true);
    listView.setXListViewListener(this);
    listView.setOnItemClickListener(this);

    adapter = new FavAdapter(this, this);
    listView.setAdapter(adapter);

    loadFavs();

  }

  @Override
  public void onRefresh() {
    // Dropped while a page is loading, so that page is not taken for the first one.
    if (isLoading) {
      return;
    }
    lastId = 0;
    loadFavs();
  }

  @Override
  public void onLoadMore() {
    loadFavs();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    // Position 0 is skipped and every other position is shifted down by one before indexing favs,
    // so position 1 opens favs[0] and position 3 opens favs[2].
    if (position - 1 >= 0) {

      // Login is checked again on every tap, and a logged-out user is sent to LoginActivity
      // instead.
      if (XYApplication.getInstance().getLoginUser() == null) {
        startActivity(new Intent(FavListActivity.this,
            LoginActivity.class));
      } else {
        Favorite fav = favs.get(position - 1);
        // Only the type "topic" opens anything: its mid is converted to a long topic id for
        // TopicDetailActivity, and any other type only shows a message.
        if(fav.getType().equals("topic")){
            Intent intent = new Intent(FavListActivity.this,
                    TopicDetailActivity.class);
                intent.putExtra("tid", ParamUtils.toLong(fav.getMid()));
                startActivity(intent);
        }else{
            SimpleHUD.showInfoMessage(this, "你的版本不支持查看该类型的收藏，请升级到最新版本");
        }
        
      }
    }
  }

/**
 * Binds favs to topic_list_item rows and shows only the title and the time.
 */
public static class FavAdapter extends BaseAdapter {

  final FavListActivity activity;
  private LayoutInflater mInflater;

  public FavAdapter(FavListActivity activity, Context context) {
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
    // Row ids are the favorites' own ids.
    return activity.favs.get(position).getId();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View convertview = view;
    if (convertview == null) {
      convertview = mInflater.inflate(R.layout.topic_list_item, parent, false);

    }

    // The holder is created once per inflated view and reused when the view is recycled.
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
    
      // The description, source, comment count and tip views of the shared row layout are hidden
      // on every bind, since a favorite fills only title and time.
      holder.descriptionTv.setVisibility(View.GONE);
    
    holder.sourceTv.setVisibility(View.GONE);
    // ctime is scaled by 1000, so it is treated as seconds, before DateUtils formats it.
    holder.timeTv.setText(DateUtils.formatMinute(fav.getCtime()*1000L));
    holder.commentCountTv.setVisibility(View.GONE);

    
    holder.tipIv.setVisibility(View.GONE);
    return convertview;
  }
}
}
