/*
 * Toggles following the viewed user optimistically. The button text and fan count change at once,
 * then a Friend follow or unfollow request is sent. The followed flag is left unchanged here;
 * UserInfoFollowCallback flips it on success or restores the display on failure.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

class UserInfoFollowToggleListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFollowToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String operator = "follow";
        // The follow-state text and count are written first, then overwritten when the user is
        // already followed; e.g. followed with 10 fans shows 关注 and 9, and stores 9.
        activity.followBtn.setText("已关注");
        activity.fansView.setText(String.valueOf(activity.user.getData().getFans() + 1));
        if (activity.user.isFollowed()) {
            operator = "unfollow";
            activity.followBtn.setText("关注");
            activity.fansView.setText(String.valueOf(activity.user.getData().getFans() - 1));
            activity.user.getData().setFans(activity.user.getData().getFans() - 1);
        } else {
            activity.user.getData().setFans(activity.user.getData().getFans() + 1);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", activity.user.getUid());
        ApiClient.sendRequest("Friend", operator, params, new UserInfoFollowCallback(this));
    }
}
