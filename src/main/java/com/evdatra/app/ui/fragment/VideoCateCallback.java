/*
 * Applies a fetched video category list. A non-null list is cached as JSON under video_cate. It
 * also replaces the pager's links in place and refreshes the pager's adapter.
 */
package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class VideoCateCallback extends ResultCallback<TypeData<List<Link>>> {
  final VideoCatePager pager;

  VideoCateCallback(VideoCatePager videoCatePager) {
    pager = videoCatePager;
  }

  @Override
  public void onComplete(TypeData<List<Link>> response) {
    handleCategories(response);
  }

  public void handleCategories(TypeData<List<Link>> data) {
    if (data != null) {
      // An empty list is still cached and clears the pager; only a null response or null info
      // leaves everything untouched.
      if (data.getInfo() != null) {
        PrefUtils.putString("video_cate", JsonUtils.toJson(data.getInfo()));
        pager.links.clear();
        pager.links.addAll(data.getInfo());
        pager.adapter.notifyDataSetChanged();
      }
    }
  }
}
