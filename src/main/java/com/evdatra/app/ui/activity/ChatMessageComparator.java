/*
 * Orders chat messages by ascending ID. The untyped compare casts both arguments, so only
 * ChatMessage values may be compared.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.vo.ChatMessage;

import java.util.Comparator;

/**
 * 消息间按消息ID排序比较器
 */
class ChatMessageComparator implements Comparator {
    final ChatActivity activity;

    ChatMessageComparator(ChatActivity activity) {

        this.activity = activity;
    }

    public int compareMessages(ChatMessage m1, ChatMessage m2) {
        // IDs 3 and 7 give -4, which puts 3 first.
        return (m1.getId() - m2.getId());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareMessages((ChatMessage) obj1, (ChatMessage) obj2);
    }
}
