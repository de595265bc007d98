/*
 * Field holder for a title row's text and divider view, keeping the ForumTopicAdapter given to its
 * constructor.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

class ForumTopicTitleViewHolder {
    TextView titleText;
    View divider;

    final ForumTopicAdapter adapter;

    ForumTopicTitleViewHolder(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
