/*
 * Applies one page of followed topics to FollowTopicListActivity, using the activity's page
 * counter to choose between replacing and appending.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class FollowTopicListCallback extends ResultCallback<TypeData<List<Topic>>> {
    final FollowTopicListActivity activity;

    FollowTopicListCallback(FollowTopicListActivity activity) {
        this.activity = activity;
    }

	public void handleTopics(TypeData<List<Topic>> data) {
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // The list's load animations are stopped and isLoading is cleared before any branch, so
        // errors also end the load.
        activity.isLoading = false;
        if (data == null) {
            DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
        } else if (data.getInfo() == null || data.getInfo().size() == 0){
            // An empty page is taken as the end of the data and turns off pull-to-load.
            activity.listView.setPullLoadEnable(false);
        } else {
            // Page 1 is a fresh load: it turns paging back on, replaces the list and caches it
            // under "follow_topic". Later pages only append.
            if (activity.page == 1) {
				activity.listView.setPullLoadEnable(true);
				activity.listView.setRefreshTime(activity.getTime());
				activity.topics.clear();
				activity.topics.addAll(data.getInfo());
                PrefUtils.putString("follow_topic", JsonUtils.toJson(data.getInfo()));
				activity.page++;
			} else {
				activity.topics.addAll(data.getInfo());
				// The counter moves on only after a non-empty page; for example, 1 becomes 2 after
				// the first fetch.
				activity.page++;
			}
            activity.adapter.notifyDataSetChanged();
        }
    }

    public void onComplete(TypeData<List<Topic>> data) {
        handleTopics(data);
    }
}
