/*
 * Fills the topic detail screen from the server reply. The HUD is dismissed in every case. A null
 * reply shows a network alert and a non-200 code shows the server's message.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

class TopicDetailCallback extends ResultCallback<TypeData<Topic>> {
    final TopicDetailActivity activity;

    TopicDetailCallback(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    public void handleTopicResult(TypeData<Topic> data) {
        SimpleHUD.dismiss();
        if (data == null) {
            DialogUtil.getDialogUtil().alert(this.activity, "出错了，请检查网络是否通畅");
        } else if (data.getCode() == 200) {
            // The topic is stored first, so the favorite and author taps, which ignore a null
            // topic, start working from here.
            this.activity.topic = data.getInfo();
            // This only switches the icon on; a zero fav leaves the icon as it already was.
            if (this.activity.topic.getFav() > 0) {
                this.activity.setFavOn();
            }
            this.activity.topicTitleView.setText(data.getInfo().getTitle());
            // ctime is treated as seconds, and the 1000L keeps the product in long arithmetic:
            // 1700000000 becomes 1700000000000 ms.
            this.activity.timeView.setText(DateUtils.formatMinute(data.getInfo().getCtime() * 1000L));
            this.activity.authorView.setText(data.getInfo().getAuthor().getUsername());
            this.activity.commentCountTv.setText(String.valueOf(data.getInfo().getReplies()));
            // The content is shown last, after all the header views are set.
            this.activity.showOnWebView(data.getInfo().getContent());
        } else {
            DialogUtil.getDialogUtil().alert(this.activity, data.getMessage());
        }
    }

    @Override
    public void onComplete(TypeData<Topic> rsp) {
        handleTopicResult(rsp);
    }
}
