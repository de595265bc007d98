/*
 * Receives the forum search result, dismisses the progress HUD, and opens the topic list for the
 * first matching forum. When nothing matched it shows a not-found toast instead.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.ui.activity.TopicListActivity;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class ForumSearchCallback extends ResultCallback<TypeData<List<Forum>>> {
  final ForumFragment fragment;

  ForumSearchCallback(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public void onComplete(TypeData<List<Forum>> response) {
    handleSearchResult(response);
  }

  public void handleSearchResult(TypeData<List<Forum>> data) {
    // The HUD is dismissed before any check, so it closes on every outcome, including a null
    // response.
    SimpleHUD.dismiss();
    if (data != null) {
      List<Forum> forums = data.getInfo();
      // Only the first match is opened: with three forums returned, forums.get(0) is used and the
      // other two are ignored.
      if (forums != null && forums.size() != 0) {
        Intent intent = new Intent(fragment.getActivity(), TopicListActivity.class);
        intent.putExtra("forum", forums.get(0));
        fragment.startActivity(intent);
      } else {
        AppUtils.showToast(fragment.getActivity(), "未找到相关贴吧，后续将提供创建贴吧功能");
      }
    } else {
      AppUtils.showToast(fragment.getActivity(), "未找到相关贴吧，后续将提供创建贴吧功能");
    }
  }
}
