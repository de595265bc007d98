/*
 * Gson type token for List<Link>, used when parsing the video_cate cache.
 */
package com.evdatra.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Link;

import java.util.List;

class VideoCateTypeToken extends TypeToken<List<Link>> {
  final VideoCatePager pager;

  VideoCateTypeToken(VideoCatePager videoCatePager) {
    pager = videoCatePager;
  }
}
