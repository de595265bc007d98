/*
 * Applies one page of a forum's topics to TopicListActivity, paging by the activity's page
 * counter.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class TopicListCallback extends ResultCallback<TypeData<List<Topic>>> {
    final TopicListActivity activity;

    TopicListCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    public void handleTopicResult(TypeData<List<Topic>> data) {
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // The list's load animations are stopped and isLoading is cleared before any branch, so a
        // failed request also ends the load.
        activity.isLoading = false;
        if (data == null) {
            DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
        } else if (data.getInfo() == null || data.getInfo().size() == 0) {
            // An empty page turns off pull-to-load, marking the end of the forum's topics.
            activity.listView.setPullLoadEnable(false);
        } else {
            // Page 1 goes through initForum instead of items and is then cached under "forum_"
            // plus the forum id. Later pages append straight to items.
            if (activity.page == 1) {
                activity.listView.setPullLoadEnable(true);
                activity.listView.setRefreshTime(activity.getTime());
                activity.initForum(data.getInfo());
                PrefUtils.putString("forum_" + activity.fid, JsonUtils.toJson(data.getInfo()));
                activity.page++;
            } else {
                activity.items.addAll(data.getInfo());
                // The counter advances only on non-empty pages; for example, once pages 1 and 2
                // have loaded, the next request uses 3.
                activity.page++;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(TypeData<List<Topic>> result) {
        handleTopicResult(result);
    }
}
