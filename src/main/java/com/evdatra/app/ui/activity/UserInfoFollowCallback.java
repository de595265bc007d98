package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;

class UserInfoFollowCallback extends ResultCallback<TypeData<String>> {
    final UserInfoFollowToggleListener follow;

    UserInfoFollowCallback(UserInfoFollowToggleListener follow) {
        this.follow = follow;
    }

    /**
     * Failure means a null result or any code other than 200. The button text and the fan count
     * are then reset from the unchanged flag. On success the flag flips to match the text set
     * earlier.
     */
    public void handleFollowResult(TypeData<String> data) {
        if (data == null || data.getCode() != 200) {
            if (follow.activity.user.isFollowed()) {
                follow.activity.followBtn.setText("已关注");
                follow.activity.user.getData().setFans(follow.activity.user.getData().getFans() + 1);
            } else {
                follow.activity.followBtn.setText("关注");
                follow.activity.user.getData().setFans(follow.activity.user.getData().getFans() - 1);
            }
            follow.activity.fansView.setText(String.valueOf(follow.activity.user.getData().getFans()));
        } else {
            follow.activity.user.setFollowed(!follow.activity.user.isFollowed());
        }
    }

    @Override
    public void onComplete(TypeData<String> result) {
        handleFollowResult(result);
    }
}
