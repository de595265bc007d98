package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.HomeForumVo;
import com.evdatra.app.vo.TypeData;

/**
 * Forum/index: the followed and recommended forums. A 200 reply is cached under "forum_cache"
 * (read back with ForumHomeTypeToken) and rebuilds the home list; anything else keeps what is shown.
 */
class IndexLoadCallback extends ResultCallback<TypeData<HomeForumVo>> {
  final ForumFragment fragment;

  IndexLoadCallback(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public void onComplete(TypeData<HomeForumVo> response) {
    handleIndex(response);
  }

  public void handleIndex(TypeData<HomeForumVo> data) {
    if (data == null || data.getCode() == null || data.getCode() != 200 || data.getInfo() == null) {
      return;
    }
    PrefUtils.putString(ForumFragment.FORUM_CACHE_KEY, JsonUtils.toJson(data.getInfo()));
    fragment.homeForums = data.getInfo();
    fragment.handleHomeForumData(data.getInfo());
    // The reply may come before the fragment's view (and its adapter) exists: the items are
    // then shown when the adapter is built.
    if (fragment.mAdapter != null) {
      fragment.mAdapter.notifyDataSetChanged();
    }
  }
}
