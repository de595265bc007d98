package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    TextView titleText;
    TextView subtitleText;
    TextView timeText;
    TextView countText;

    ImageView image;
    ImageView thumbnail;

    final VideoAdapter adapter;

    VideoViewHolder(VideoAdapter adapter) {
        this.adapter = adapter;
    }
}
