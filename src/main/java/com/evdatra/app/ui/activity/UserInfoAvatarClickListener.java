/*
 * Opens the viewed user's avatar full-screen. When the avatar URL is non-empty, it starts
 * ShowImagesActivity with a one-item "urls" list and "index" 0. With an empty avatar the tap does
 * nothing.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.commons.StringUtils;

import java.util.ArrayList;

class UserInfoAvatarClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoAvatarClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotEmpty(activity.user.getAvatar())) {
            Intent intent = new Intent(activity, ShowImagesActivity.class);
            intent.putExtra("index", 0);
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(activity.user.getAvatar());
            intent.putStringArrayListExtra("urls", urls);
            activity.startActivity(intent);
        }
    }
}
