/*
 * Back-button handler that only finishes the favourites list activity it was built for.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class FavBackClickListener implements View.OnClickListener {
    final FavListActivity activity;

    FavBackClickListener(FavListActivity favlistactivity) {
        this.activity = favlistactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
