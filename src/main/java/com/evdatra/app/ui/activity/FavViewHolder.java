package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view references for FavListActivity.FavAdapter.
 */
class FavViewHolder {

    TextView title;
    TextView author;
    TextView content;
    TextView count;
    TextView time;
    ImageView icon;
    final FavListActivity.FavAdapter adapter;

    FavViewHolder(FavListActivity.FavAdapter favadapter) {
        adapter = favadapter;
    }
}
