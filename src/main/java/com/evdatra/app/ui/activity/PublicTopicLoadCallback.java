/*
 * Handles one reply to a topic-list request for PublicTopicListActivity by writing straight into
 * the activity's listView, isLoading, page, items and adapter fields. It first ends both pull
 * gestures, then alerts on a failed request, turns load-more off on an empty page, or shows the
 * topics and moves the page counter on.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

import java.util.List;

/**
 * One page of PublicTopicListActivity's topics. Page 1 replaces the list and is cached under
 * "topic_cache_" + module + "_" + method + "_" + the filter map (read back with
 * PublicTopicCacheParser); later pages append. page advances only when topics arrive.
 */
class PublicTopicLoadCallback extends ResultCallback<TypeData<List<Topic>>> {
    final PublicTopicListActivity activity;

    PublicTopicLoadCallback(PublicTopicListActivity activity) {
        this.activity = activity;
    }

    public void handleTopics(TypeData<List<Topic>> data) {
        // Both gestures are stopped on every reply, failed or not, so whichever one started the
        // request ends.
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // Cleared before any branch so that a failed or empty reply still lets the next request
        // start.
        activity.isLoading = false;
        if (data == null) {
            DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
        } else if (data.getInfo() == null || data.getInfo().size() == 0) {
            // An empty page counts as the end of the list; page is not advanced, so a later load
            // asks for the same page again.
            activity.listView.setPullLoadEnable(false);
        } else {
            if (activity.page == 1) {
                // A first page turns load-more back on, undoing an earlier empty page.
                activity.listView.setPullLoadEnable(true);
                activity.listView.setRefreshTime(activity.getTime());
                activity.initForum(data.getInfo());
                PrefUtils.putString("topic_cache_" + activity.module + "_" + activity.method + "_"
                        + activity.cacheKey, JsonUtils.toJson(data.getInfo()));
            } else {
                activity.items.addAll(data.getInfo());
            }
            // For example, after the first page arrives page goes from 1 to 2.
            activity.page++;
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(TypeData<List<Topic>> result) {
        handleTopics(result);
    }
}
