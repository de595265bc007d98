/*
 * Receives the normal category link list from the API, caches it as JSON in preferences and
 * refreshes the activity's list in place. The activity's links list and adapter are shared state,
 * and each usable result replaces the list's contents.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class NormalCategoryDataCallback extends ResultCallback<TypeData<List<Link>>> {
    final VideoNormalCategoryActivity activity;

    NormalCategoryDataCallback(VideoNormalCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete(TypeData<List<Link>> rv) {
        handleCategoryResult(rv);
    }

    public void handleCategoryResult(TypeData<List<Link>> rv) {
        // The spinner is stopped before the null check, so even a null result ends the
        // pull-to-refresh.
        activity.mListView.setRefreshTime(activity.getTime());
        activity.mListView.stopRefresh();
        if (rv == null || rv.getInfo() == null) return;
        // Using a key separate from the high-category cache's "video_cate" keeps the two category
        // lists cached independently.
        PrefUtils.putString("video_cate_n", JsonUtils.toJson(rv.getInfo()));
        activity.links.clear();
        activity.links.addAll(rv.getInfo());
        activity.mAdapter.notifyDataSetChanged();
    }
}
