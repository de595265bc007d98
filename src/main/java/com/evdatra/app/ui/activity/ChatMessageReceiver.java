/*
 * Broadcast receiver tied to an open chat screen. A msg_deleted action empties the message list
 * and chat_user_deleted closes the screen. Any other action is read as a pushed message carried in
 * the "data" extra.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdatra.app.message.client.android.vo.PushMessage;
import com.evdatra.app.vo.ChatMessage;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    ChatMessageReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("msg_deleted")) {
            activity.msgList.clear();
            activity.msgAdapter.notifyDataSetChanged();
            return;
        }

        if (intent.getAction().equals("chat_user_deleted")) {
            activity.finish();// 关闭对话界面
            return;
        }
        PushMessage newPushMessage = (PushMessage) intent
                .getSerializableExtra("data");
        ChatMessage msg = newPushMessage.getChatMessage();
        // Messages from other users are ignored. Only a message from this screen's peer is
        // appended, scrolled to the end and followed by clearing the unread count.
        if (msg.getUid() == activity.user.getUid()) {

            activity.msgList.add(msg);
            activity.msgAdapter.notifyDataSetChanged();
            activity.mListView.setSelection(activity.mListView
                    .getCount() - 1);

            activity.clearNewCount();// 将未读消息数全部标记为已读
        }
    }
}
