/*
 * Gson TypeToken subclass that keeps the generic type List<VideoInfo> available at runtime for
 * JSON parsing, and holds its video activity.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.VideoInfo;

import java.util.List;

class VideoInfoListType extends TypeToken<List<VideoInfo>> {
    final VideoActivity activity;

    VideoInfoListType(VideoActivity activity) {
        super();
        this.activity = activity;
    }
}
