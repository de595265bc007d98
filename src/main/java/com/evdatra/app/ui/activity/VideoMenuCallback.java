/*
 * Handles the response for a video's playable address. It parses the JSON into a string map and
 * offers a play-or-download dialog, giving VideoMenuClickListener that map and the video. The
 * progress HUD is dismissed first on both the success and the failure path.
 */
package com.evdatra.app.ui.activity;

import android.app.AlertDialog;

import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.http.RequestCallBack;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.VideoInfo;

import java.util.HashMap;

class VideoMenuCallback extends RequestCallBack {
    final VipVideoActivity activity;
    private final VideoInfo videoInfo;

    VideoMenuCallback(VipVideoActivity activity, VideoInfo videoInfo) {
        super();
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onSuccess(Object o) {
        handleVideoMenu((String) o);
    }

    public void handleVideoMenu(String response) {
        SimpleHUD.dismiss();
        HashMap<String, String> media = JsonUtils.fromJson(response, new VideoUrlMapType(this));
        // A null parse result shows an error message instead of the dialog.
        if (media == null) {
            SimpleHUD.showErrorMessage(activity, "视频数据加载失败");
        } else {
            new AlertDialog.Builder(activity).setTitle("选择")
                    .setItems(new String[]{"播放", "下载"}, new VideoMenuClickListener(this, media, videoInfo))
                    .setNegativeButton("取消", new VideoMenuCancelListener(this)).show();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        SimpleHUD.dismiss();
        SimpleHUD.showErrorMessage(activity, "出错了，请稍后再试");
        // The base class's failure handling still runs after the error message is shown.
        super.onFailure(t,strMsg);
    }
}
