/*
 * Gates playback of a tapped VIP video. Users without a login are sent to LoginActivity. Others
 * start the video directly, or, when the screen was opened with a "perm" extra, only after a
 * permission check through VipPermissionListener.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.vo.VideoInfo;

class VipVideoClickListener implements View.OnClickListener {
    final VipVideoActivity activity;

    VipVideoClickListener(VipVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (XYApplication.getInstance().getLoginUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // The video is read from the clicked view's tag, which must hold a VideoInfo.
            VideoInfo info = (VideoInfo) v.getTag();
            String perm = activity.getIntent().getStringExtra("perm");
            if (perm != null) {
                XYApplication.getInstance().checkPerms(perm, new VipPermissionListener(this, perm, info));
            } else {
                activity.startVideo(info);
            }
        }
    }
}
