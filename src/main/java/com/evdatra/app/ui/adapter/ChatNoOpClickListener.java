/*
 * Click listener whose onClick does nothing; it keeps the given ChatAdapter but never uses it.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;

class ChatNoOpClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    ChatNoOpClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
