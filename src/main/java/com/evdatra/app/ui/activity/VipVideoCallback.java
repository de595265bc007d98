/*
 * Parses a page of VIP video JSON and merges it into the VIP activity's shared videos list. The
 * page and prePage fields drive rollback, replace and append. Success and failure both stop the
 * spinners and clear the loading flag.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.http.RequestCallBack;
import com.evdatra.app.vo.VideoInfo;

import java.util.List;

class VipVideoCallback extends RequestCallBack {
    final VipVideoActivity activity;

    VipVideoCallback(VipVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String response){
        // The raw response is printed to standard output before parsing.
        System.out.println(response);
        List<VideoInfo> videoList = JsonUtils.fromJson(response, new VipVideoListType(this));
        if(videoList == null || videoList.size() == 0){
            activity.page = activity.prePage;
        }else {
            // Equal page and prePage means the result replaces the current list instead of
            // extending it.
            if (activity.page == activity.prePage) {
                activity.videos.clear();
            }
            // Only page 1 is cached, keyed by the request address, so a page 2 response is never
            // stored; the /self rule in VideoListCallback does not apply here.
            if(activity.page == 1) {
                PrefUtils.putString(activity.mUrl, response);
            }
            activity.videos.addAll(videoList);
            activity.mAdapter.notifyDataSetChanged();
        }
        activity.mListView.stopRefresh();
        activity.mListView.stopLoadMore();
        activity.loading = false;
    }

    @Override
    public void onFailure(Throwable t, String strMsg){
        activity.mListView.stopRefresh();
        activity.mListView.stopLoadMore();
        // Rolling page back to prePage drops the page number that failed.
        activity.page = activity.prePage;
        activity.loading = false;
    }
}
