package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.TypeData;

import java.util.List;

/**
 * Forum/search for the city found by CityForumCallback: the first forum becomes the fragment's
 * city forum, and the home list is rebuilt when the index has already been loaded (otherwise the
 * index reply puts it in).
 */
class CityForumSearchCallback extends ResultCallback<TypeData<List<Forum>>> {
  final ForumFragment fragment;

  CityForumSearchCallback(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public void onComplete(TypeData<List<Forum>> response) {
    handleCityForum(response);
  }

  public void handleCityForum(TypeData<List<Forum>> data) {
    if (data == null || data.getInfo() == null || data.getInfo().size() == 0) {
      return;
    }
    fragment.cityForum = data.getInfo().get(0);
    if (fragment.homeForums != null) {
      fragment.handleHomeForumData(fragment.homeForums);
      if (fragment.mAdapter != null) {
        fragment.mAdapter.notifyDataSetChanged();
      }
    }
  }
}
