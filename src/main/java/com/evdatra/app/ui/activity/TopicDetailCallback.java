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

    public void handleTopicResult(TypeData<Topic> type_data) {
        SimpleHUD.dismiss();
        if (type_data == null) {
            DialogUtil.getDialogUtil().alert(this.activity, "出错了，请检查网络是否通畅");
        } else if (type_data.getCode().intValue() == 200) {
            this.activity.topic = type_data.getInfo();
            if (this.activity.topic.getFav() > 0) {
                this.activity.setFavOn();
            }
            this.activity.topicTitleView.setText(type_data.getInfo().getTitle());
            this.activity.timeView.setText(DateUtils.formatMinute(type_data.getInfo().getCtime() * 1000L));
            this.activity.authorView.setText(type_data.getInfo().getAuthor().getUsername());
            this.activity.commnetCountTv.setText(String.valueOf(type_data.getInfo().getReplies()));
            this.activity.showOnWebView(type_data.getInfo().getContent());
        } else {
            DialogUtil.getDialogUtil().alert(this.activity, type_data.getMessage());
        }
    }

    @Override
    public void onComplete(TypeData<Topic> rsp) {
        handleTopicResult(rsp);
    }
}
