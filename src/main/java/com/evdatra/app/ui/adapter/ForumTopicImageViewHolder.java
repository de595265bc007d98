package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a topic row: cover image, text fields and five thumbnail slots.
 */
class ForumTopicImageViewHolder {
    ImageView coverImage;
    TextView titleText;
    TextView authorText;
    TextView timeText;
    TextView replyText;
    TextView viewText;

    ImageView thumbOne;
    ImageView thumbTwo;
    ImageView thumbThree;
    ImageView thumbFour;
    ImageView thumbFive;

    final ForumTopicAdapter adapter;

    ForumTopicImageViewHolder(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
