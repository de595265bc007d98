/*
 * Applies a page of a user's topics to UserTopicListActivity. Indicators stop first, and a null
 * response shows a network-error alert. An empty page disables load-more. Otherwise the data
 * replaces the list on page 1, or extends it on later pages, and page then advances.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class UserTopicListCallback extends ResultCallback<TypeData<List<Topic>>> {
    final UserTopicListActivity activity;

    UserTopicListCallback(UserTopicListActivity activity) {
        this.activity = activity;
    }

    public void handleTopicListResult(TypeData<List<Topic>> data) {
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        activity.isLoading = false;
        if (data == null) {
            DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
        } else if (data.getInfo() == null || data.getInfo().size() == 0) {
            activity.listView.setPullLoadEnable(false);
        } else {
            if (activity.page == 1) {
                activity.listView.setPullLoadEnable(true);
                // The refresh time is updated only for a first-page load.
                activity.listView.setRefreshTime(activity.getTime());
                activity.topics.clear();
                activity.topics.addAll(data.getInfo());
                // Only the first page is cached, as JSON under "user_topic_" plus the uid, e.g.
                // "user_topic_42"; later pages never overwrite it.
                PrefUtils.putString("user_topic_" + activity.user.getUid(), JsonUtils.toJson(data.getInfo()));
                activity.page++;
            } else {
                activity.topics.addAll(data.getInfo());
                activity.page++;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(TypeData<List<Topic>> result) {
        handleTopicListResult(result);
    }
}
