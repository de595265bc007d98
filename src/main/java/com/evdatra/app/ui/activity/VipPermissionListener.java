/*
 * Receives the permission-check result for a VIP video. onEvent reports a verification error.
 * onEventWithData starts the video when the data map holds the required permission key; otherwise
 * it fetches the site config so VipVerifyDataCallback can show its info text.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.b.ScreenCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.VideoInfo;

import java.util.Map;

class VipPermissionListener implements ScreenCallback {
    final VipVideoClickListener host;
    private final String perm;
    private final VideoInfo videoInfo;

    VipPermissionListener(VipVideoClickListener host, String perm, VideoInfo videoInfo) {
        this.host = host;
        this.perm = perm;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onEvent() {
        SimpleHUD.showErrorMessage(host.activity, "验证出错，请重试");
    }

    @Override
    public void onEventWithData(Map<String, Object> data) {
        String poss = perm;
        // Only the presence of the key counts; the mapped value is never inspected.
        if (data.containsKey(poss)) {
            host.activity.startVideo(videoInfo);
        } else {
            ApiClient.fetchSiteConfig(new VipVerifyDataCallback(this));
        }
    }
}
