/*
 * Posting is not offered from the user topic list. A tap only shows an alert telling the user to
 * publish from the community's web version.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.ui.widget.DialogUtil;

class UserTopicListPostHintListener implements View.OnClickListener {
    final UserTopicListActivity activity;

    UserTopicListPostHintListener(UserTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.getDialogUtil().alert(activity, "请到社区网页版发布主题");
    }
}
