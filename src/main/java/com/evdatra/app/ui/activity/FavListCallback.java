/*
 * Applies one page of favourites to FavListActivity, paging by the id of the last item held rather
 * than by a page number.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Favorite;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class FavListCallback extends ResultCallback<TypeData<List<Favorite>>> {
    final FavListActivity activity;

    FavListCallback(FavListActivity favlistactivity) {
        this.activity = favlistactivity;
    }

	public void handleFavs(TypeData<List<Favorite>> data) {
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // Load indicators and the busy flag are reset before any branch, so errors end the load
        // too.
        activity.isLoading = false;
        if (data == null) {
            DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
        } else if (data.getInfo() == null || data.getInfo().size() == 0) {
            // An empty page means there is no more data, so pull-to-load is switched off.
            activity.listView.setPullLoadEnable(false);
        } else {
            // A lastId of 0 marks a first load or a refresh: the list is replaced and cached under
            // "fav" plus the user's uid.
            if (activity.lastId == 0L) {
                activity.listView.setPullLoadEnable(true);
                activity.listView.setRefreshTime(activity.getTime());
                activity.favs.clear();
                activity.favs.addAll(data.getInfo());
                PrefUtils.putString("fav" + XYApplication.getInstance().getLoginUser().getUid(), JsonUtils.toJson(data.getInfo()));
            } else {
                activity.favs.addAll(data.getInfo());
            }
            // This is the cursor for the next request; for example, favourites with ids 30, 25 and
            // 21 leave lastId at 21.
            activity.lastId = activity.favs.get(activity.favs.size() - 1).getId();
            activity.adapter.notifyDataSetChanged();
        }
    }

    public void onComplete(TypeData<List<Favorite>> data) {
        handleFavs(data);
    }
}
