package com.evdatra.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Article;

import java.util.List;

/**
 * Subclassed so Gson can read the generic List<Article> type at runtime.
 */
class CacheListTypeToken extends TypeToken<List<Article>> {
  final ListFragment fragment;

  CacheListTypeToken(ListFragment listFragment) {
    fragment = listFragment;
  }
}
