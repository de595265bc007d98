/*
 * Receives the outcome of a permission check for one video. onEvent shows a verification-error
 * message. onEventWithData shows a play-or-download chooser when the returned map contains the
 * checked key, and otherwise calls checkInviteInfo for the video.
 */
package com.evdatra.app.ui.activity;

import android.app.AlertDialog;

import com.evdatra.app.b.ScreenCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.VideoInfo;

import java.util.Map;

class VideoPermissionCallback implements ScreenCallback {
    final VideoPlayClickListener owner;
    private final String key;
    private final VideoInfo info;

    VideoPermissionCallback(VideoPlayClickListener owner, String key, VideoInfo info) {
        this.owner = owner;
        this.key = key;
        this.info = info;
    }

    @Override
    public void onEvent() {
        SimpleHUD.showErrorMessage(owner.activity, "验证出错，请重试");
    }

    @Override
    public void onEventWithData(Map<String, Object> data) {
        // Only the key's presence is tested, not the value stored under it.
        if (data.containsKey(key)) {
            new AlertDialog.Builder(owner.activity)
                    .setTitle("选择")
                    .setItems(new String[]{"播放", "下载"}, new VideoChoiceListener(this, info))
                    .setNegativeButton("取消", new DialogDismissListener(this)).show();
        } else {
            owner.activity.checkInviteInfo(info);
        }
    }
}
