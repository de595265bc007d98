/*
 * On a press, closes the open extra panel and switches the list to always-scroll transcript mode.
 * ChatRefreshRunnable sets normal mode after a refresh, and the next press here switches it back.
 * The handler returns false, so the list keeps its own touch handling.
 */
package com.evdatra.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class ChatTouchScrollListener implements View.OnTouchListener {
     final ChatActivity activity;

     ChatTouchScrollListener(ChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            if (activity.chooseBoo) {
                activity.panelLayout.setVisibility(View.GONE);
                activity.chooseBoo = false;
            }

            activity.mListView
                    .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
        return false;
    }
}
