/*
 * Gson TypeToken subclass that keeps the generic type List<VideoInfo> available at runtime for
 * JSON parsing, and holds its VIP activity.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.VideoInfo;

import java.util.List;

class VipVideoInfoListType extends TypeToken<List<VideoInfo>> {
    final VipVideoActivity activity;

    VipVideoInfoListType(VipVideoActivity activity) {
        super();
        this.activity = activity;
    }
}
