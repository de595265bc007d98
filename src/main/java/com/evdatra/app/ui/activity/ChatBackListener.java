/*
 * Click handler that closes the chat screen by finishing the activity it was built with.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class ChatBackListener implements View.OnClickListener {
     final ChatActivity activity;

     ChatBackListener(ChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
