/*
 * Sends the typed chat text. Empty text gets a toast and more than 1000 chars gets an alert.
 * Otherwise a message is built and shown at once with status 0, the input is cleared, and a
 * Msg/send request is made whose reply ChatSendCallback applies to the same message object.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.ChatMessage;

import java.util.HashMap;
import java.util.Map;

class ChatSendListener implements View.OnClickListener {
     final ChatActivity activity;

     ChatSendListener(ChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String content = activity.etMsgContent.getText().toString();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入消息内容", Toast.LENGTH_LONG).show();
        } else if (content.length() > 1000) {
            DialogUtil.getDialogUtil().alert(activity,
                    "消息内容不能多于1000字");
        } else {
            ChatMessage msg = new ChatMessage();// 构建消息对象
            msg.setContent(content);
            msg.setFromMe(true);
            msg.setParams("");
            msg.setType("chat");
            msg.setMid(0L);
            msg.setTime(System.currentTimeMillis());
            msg.setUid(activity.user.getUid());
            msg.setUsername(activity.user.getUsername());
            msg.setStatus(0);// 把消息状态设为0，表示正在发送消息
            // The message is added before the request so it shows while sending; the callback
            // later sets its status to 1 or 2.
            activity.msgList.add(msg);
            activity.msgAdapter.notifyDataSetChanged();
            activity.etMsgContent.setText("");
            activity.mListView.setSelection(activity.mListView
                    .getCount() - 1);

            // Only the peer uid and the text are sent; the other fields stay local.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", activity.user.getUid());
            params.put("content", content);

            // 调用API把消息发送给服务器
            ApiClient.sendRequest("Msg", "send", params,
                    new ChatSendCallback(this, msg));
        }
    }
}
