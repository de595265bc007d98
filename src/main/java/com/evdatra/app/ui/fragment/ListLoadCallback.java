package com.evdatra.app.ui.fragment;

import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.http.RequestCallBack;
import com.evdatra.app.vo.Article;

import java.util.List;

/**
 * One page of articles for ListFragment. The reply is a JSON array of Article; an empty or
 * unparsable page rolls the page back, and only the first page is cached, under the list URL.
 */
class ListLoadCallback extends RequestCallBack<String> {
  final ListFragment fragment;

  ListLoadCallback(ListFragment listFragment) {
    fragment = listFragment;
  }

  @Override
  public void onSuccess(String response) {
    List<Article> list = JsonUtils.fromJson(response, new CacheListTypeToken(fragment));
    if (list == null || list.size() == 0) {
      fragment.page = fragment.prePage;
    } else {
      // 刷新（page == prePage）时替换原有数据，加载更多时追加
      if (fragment.page == fragment.prePage) {
        fragment.articles.clear();
        fragment.items.clear();
      }
      if (fragment.page == 1) {
        PrefUtils.putString(fragment.mUrl, response);
      }
      fragment.articles.addAll(list);
      for (Article article : list) {
        fragment.items.add(article.getTitle());
      }
      fragment.mAdapter.notifyDataSetChanged();
    }
    finishLoading();
  }

  @Override
  public void onFailure(Throwable t, String strMsg) {
    fragment.page = fragment.prePage;
    finishLoading();
  }

  private void finishLoading() {
    fragment.mListView.stopRefresh();
    fragment.mListView.stopLoadMore();
    fragment.mListView.setRefreshTime(fragment.getTime());
    fragment.isLoading = false;
  }
}
