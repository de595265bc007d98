/*
 * Click handler that closes the chat settings screen by finishing the activity it was built with.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class ChatSettingBackListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingBackListener(ChatSettingActivity activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
