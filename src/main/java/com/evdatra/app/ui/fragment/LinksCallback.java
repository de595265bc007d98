/*
 * Stores fetched More-menu links. A non-empty list is cached as JSON under link_cache and replaces
 * the fragment's links. The fragment's addVs is then called and the adapter is refreshed.
 */
package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class LinksCallback extends ResultCallback<TypeData<List<Link>>> {
  final MoreFragment fragment;

  LinksCallback(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onComplete(TypeData<List<Link>> response) {
    handleLinks(response);
  }

  public void handleLinks(TypeData<List<Link>> data) {
    if (data != null) {
      List<Link> links = data.getInfo();
      // A null or empty list returns early, so the cached and displayed links stay as they were
      // rather than being wiped.
      if (links == null || links.size() == 0) {
        return;
      }
      PrefUtils.putString("link_cache", JsonUtils.toJson(data.getInfo()));
      fragment.links.clear();
      fragment.links.addAll(links);
      fragment.addVs();
      fragment.mAdapter.notifyDataSetChanged();
    }
  }
}
