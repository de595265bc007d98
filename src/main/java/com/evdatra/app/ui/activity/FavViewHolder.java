/*
 * Plain holder for the text and image views of one favourites row, plus a reference to the adapter
 * that created it.
 */
package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class FavViewHolder {

    TextView titleTv;
    TextView sourceTv;
    TextView descriptionTv;
    TextView commentCountTv;
    TextView timeTv;
    ImageView tipIv;
    final FavListActivity.FavAdapter adapter;

    FavViewHolder(FavListActivity.FavAdapter favadapter) {
        adapter = favadapter;
    }
}
