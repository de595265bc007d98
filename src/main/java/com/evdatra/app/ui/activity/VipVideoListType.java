/*
 * Gson TypeToken subclass for List<VideoInfo> that VipVideoCallback passes when it parses
 * responses.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.VideoInfo;

import java.util.List;

class VipVideoListType extends TypeToken<List<VideoInfo>> {
    final VipVideoCallback host;

    VipVideoListType(VipVideoCallback host) {
        super();
        this.host = host;
    }
}
