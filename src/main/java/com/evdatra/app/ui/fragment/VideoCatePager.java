/*
 * List page for video categories. Construction fills links from JSON cached under video_cate and
 * binds an adapter over that same list. refresh requests fresh data, which VideoCateCallback
 * writes into the list before notifying the adapter. Pull refresh and load more are switched off,
 * and their handlers are empty.
 */
package com.evdatra.app.ui.fragment;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.pager.ListPage;
import com.evdatra.app.vo.Article;
import com.evdatra.app.vo.Link;

import java.util.ArrayList;
import java.util.List;

public class VideoCatePager extends ListPage {
  /**
   * The adapter wraps this very list instance, so updates must clear and refill it rather than
   * assign a new list.
   */
  List<Link> links = new ArrayList<>();

  protected List<Article> articles = new ArrayList<>();

  BaseAdapter adapter;

  final VideoFragment fragment;

  public VideoCatePager(VideoFragment videoFragment, LayoutInflater layoutInflater, int layoutRes) {
    super(layoutInflater, layoutRes);
    fragment = videoFragment;
    // The cache is read before the adapter is built, so cached rows show at once.
    loadCachedCategories();
    adapter = new VideoMoreAdapter(fragment.getActivity(), links);

    getListView().setAdapter(adapter);
    getListView().setOnItemClickListener(new VideoCateItemClickListener(this));
    setAdapter(adapter);
    getListView().setPullLoadEnable(false);
    getListView().setPullRefreshEnable(false);
  }

  private void loadCachedCategories() {
    String cache = PrefUtils.getString("video_cate");
    if (cache != null) {
      // A missing key returns early; a null parse result adds nothing, leaving the list empty.
      List<Link> cate = JsonUtils.fromJson(cache, new VideoCateTypeToken(this));
      if (cate != null) {
        links.addAll(cate);
      }
    }
  }

  private void requestCategories() {
    ApiClient.sendRequest("Video", "cate", null, new VideoCateCallback(this));
  }

  @Override
  public void onLoadMore() {
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void refresh() {
    requestCategories();
  }

}
