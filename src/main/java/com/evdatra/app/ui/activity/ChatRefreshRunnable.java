/*
 * Runs after a pull-to-refresh: it stops the spinner, loads messages keyed on the first listed
 * message's ID, and then restores the scroll position and normal transcript mode.
 */
package com.evdatra.app.ui.activity;

import android.widget.ListView;

class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;

    ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.swipeLayout.setRefreshing(false);

        // An empty list has no ID to page from, so nothing is loaded.
        if (activity.msgList.size() > 0) {
            activity.loadData(activity.msgList.get(0).getId());
        }
        activity.msgAdapter.notifyDataSetChanged();
        activity.mListView.setSelection(activity.selection - 1);// 保持在刷新前的位置
        activity.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);// 把AbsListView设置成普通模式
    }
}
