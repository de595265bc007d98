package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.vo.Article;

/**
 * Opens the tapped article in the in-app web page.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
  final ListFragment fragment;

  ListItemClickListener(ListFragment listFragment) {
    fragment = listFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is the list header, so position 1 is articles[0].
    if (position != 0) {
      Article article = fragment.articles.get(position - 1);
      Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
      intent.putExtra("link", article.getUrl());
      intent.putExtra("name", article.getTitle());
      fragment.startActivity(intent);
    }
  }
}
