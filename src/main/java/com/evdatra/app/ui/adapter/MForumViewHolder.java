/*
 * Field holder for a row's title, subtitle, divider and icon, plus the MForumAdapter given to its
 * constructor.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MForumViewHolder {
    TextView titleText;
    TextView subtitleText;
    View divider;
    ImageView icon;

    final MForumAdapter adapter;

    MForumViewHolder(MForumAdapter adapter) {
        this.adapter = adapter;
    }
}
