/*
 * Touch handler that, on a press, closes the open extra panel and clears its flag. It calls
 * hiddenInput on every touch event and returns false, so the view still handles the touch.
 */
package com.evdatra.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchHideListener implements View.OnTouchListener {
     final ChatActivity activity;

     ChatTouchHideListener(ChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.chooseBoo) {
                activity.panelLayout.setVisibility(View.GONE);
                activity.chooseBoo = false;
            }

        }
        activity.hiddenInput();
        return false;
    }
}
