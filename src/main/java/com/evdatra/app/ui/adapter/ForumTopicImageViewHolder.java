package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a topic row: author avatar, text fields, three thumbnail slots and the
 * author's level and gender icons.
 */
class ForumTopicImageViewHolder {
    ImageView avatarImage;
    TextView authorText;
    TextView replyCountText;
    TextView timeText;
    TextView titleText;
    TextView summaryText;

    ImageView thumbOne;
    ImageView thumbTwo;
    ImageView thumbThree;
    ImageView levelIcon;
    ImageView genderIcon;

    final ForumTopicAdapter adapter;

    ForumTopicImageViewHolder(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
