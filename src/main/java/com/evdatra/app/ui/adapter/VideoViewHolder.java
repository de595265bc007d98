/*
 * Field holder with title, time and preview views for a first and a second entry, plus the
 * VideoAdapter passed in.
 */
package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    TextView firstTitle;
    TextView firstTime;
    TextView secondTitle;
    TextView secondTime;

    ImageView firstPreview;
    ImageView secondPreview;

    final VideoAdapter adapter;

    VideoViewHolder(VideoAdapter adapter) {
        this.adapter = adapter;
    }
}
