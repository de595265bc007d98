/*
 * Completes a chat send started by ChatSendListener by updating the same message object that is
 * already shown in the list. On code 200 it stamps the message with the server time, saves it, and
 * saves a chat-user summary for this peer with zero unread. Otherwise it marks the message failed
 * and puts its text back into the input. The list is redrawn in both cases.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.ChatUser;
import com.evdatra.app.vo.TypeData;

class ChatSendCallback extends ResultCallback<TypeData<Long>> {
    private final ChatMessage msg;
    final ChatSendListener listener;

    ChatSendCallback(ChatSendListener listener, ChatMessage msg) {

        this.listener = listener;
        this.msg = msg;
    }

    public void handleResult(TypeData<Long> ret) {
        if (ret != null && ret.getCode() == 200) {

            // A missing server time falls back to the device clock, so the time saved below is
            // never null.
            if (ret.getInfo() == null)
                ret.setInfo(System.currentTimeMillis());

            msg.setStatus(1);// 把消息状态设为1，表示发送成功
            msg.setTime(ret.getInfo());// 把消息时间设置服务器返回的时间
            XYApplication.getInstance().getMessageService().saveMessage(msg);
            // 更新该聊天用户的状态
            ChatUser u = new ChatUser();
            u.setAvatar(listener.activity.user.getAvatar());
            u.setContent(msg.getContent());
            u.setNewCount(0);
            u.setTime(ret.getInfo());
            u.setType("chat");
            u.setUid(listener.activity.user.getUid());
            u.setUsername(listener.activity.user.getUsername());
            XYApplication.getInstance().getMessageService().saveChatUser(u);
            listener.activity.clearNewCount();// 将未读消息数全部标记为已读

        } else {
            msg.setStatus(2);// 把消息状态设为2，表示发送失败
            listener.activity.etMsgContent.setText(msg.getContent());//把文本恢复

            // Only a 403 shows the server's message. Other failures and a null reply just mark the
            // message failed.
            if (ret != null && ret.getCode() == 403)
                DialogUtil.getDialogUtil().alert(listener.activity,
                        ret.getMessage());
        }
        listener.activity.msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(TypeData<Long> result) {
        handleResult(result);
    }
}
