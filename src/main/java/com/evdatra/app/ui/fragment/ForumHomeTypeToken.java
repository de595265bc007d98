/*
 * Gson type token describing HomeForumVo, holding a reference to the forum fragment that creates
 * it.
 */
package com.evdatra.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.HomeForumVo;

class ForumHomeTypeToken extends TypeToken<HomeForumVo> {
  final ForumFragment fragment;

  ForumHomeTypeToken(ForumFragment forumFragment) {
    fragment = forumFragment;
  }
}
