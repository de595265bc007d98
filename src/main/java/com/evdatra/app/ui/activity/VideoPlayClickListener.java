/*
 * Handles a tap on a video item whose VideoInfo is stored in the view's tag. Without a login it
 * opens LoginActivity. With a non-empty "perm" extra it defers to a permission check through
 * VideoPermissionCallback. Otherwise it sets watch and opens the link as video/mp4 in an external
 * player.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.VideoInfo;

class VideoPlayClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoPlayClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (XYApplication.getInstance().getLoginUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // The view's tag must hold a VideoInfo; any other type throws ClassCastException here.
            VideoInfo item = (VideoInfo) v.getTag();
            String perm = activity.getIntent().getStringExtra("perm");
            if (StringUtils.isNotEmpty(perm)) {
                XYApplication.getInstance().checkPerms(perm, new VideoPermissionCallback(this, perm, item));
            } else {
                activity.watch = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(item.getLink()), "video/mp4");
                activity.startActivity(intent);
            }
        }
    }
}
