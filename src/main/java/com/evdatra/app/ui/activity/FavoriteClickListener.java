/*
 * Toggles the favorite state of a loaded topic, changing the icon before sending the add or cancel
 * request. Taps made while the topic is still null do nothing.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    FavoriteClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.topic != null) {
            // Any fav value above zero counts as already favorited, so the tap cancels the
            // favorite instead of adding one.
            if (this.activity.topic.getFav() > 0) {
                this.activity.setFavOff();
                this.activity.cancelFav();
                return;
            }
            this.activity.setFavOn();
            this.activity.addFav();
        }
    }
}
