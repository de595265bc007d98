package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class UserInfoTopicsClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoTopicsClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the generic topic list with module "Forum", method "topic" and params uid plus type
     * "user". A null username reads "null" in the title.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicTopicListActivity.class);
        intent.putExtra("title", activity.user.getUsername() + "的帖子");
        intent.putExtra("module", "Forum");
        intent.putExtra("method", "topic");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", activity.user.getUid());
        params.put("type", "user");
        intent.putExtra("params", params);
        activity.startActivity(intent);
    }
}
