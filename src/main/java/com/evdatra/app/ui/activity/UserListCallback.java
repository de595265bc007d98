/*
 * Applies one page of a user-list response to UserListActivity. Loading state and pull indicators
 * stop first. Then page 1 replaces the list, later pages append to it, and page advances only when
 * users arrived.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.util.List;

class UserListCallback extends ResultCallback<TypeData<List<User>>> {
    final UserListActivity activity;

    UserListCallback(UserListActivity activity) {
        this.activity = activity;
    }

    public void handleUserListResult(TypeData<List<User>> data) {
        // The loading state is reset before the null check, so a failed request with null data
        // still ends it.
        activity.isLoading = false;
        activity.mListView.stopLoadMore();
        activity.mListView.stopRefresh();
        if (data != null) {
            // A missing or empty page turns off load-more, and on page 1 it also shows the no-info
            // view; page is not advanced.
            if (data.getInfo() == null || data.getInfo().size() == 0) {
                activity.mListView.setPullLoadEnable(false);
                if (activity.page == 1) {
                    activity.findViewById(R.id.txt_noinfo).setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.page == 1) {
                    activity.mListView.setPullLoadEnable(true);
                    activity.users.clear();
                    activity.users.addAll(data.getInfo());
                } else {
                    activity.users.addAll(data.getInfo());
                }
                activity.mAdapter.notifyDataSetChanged();
                activity.page++;
            }
        }
    }

    @Override
    public void onComplete(TypeData<List<User>> result) {
        handleUserListResult(result);
    }
}
