/*
 * Handles the reply to a user search. A missing reply or missing user info shows a not-found
 * toast. Otherwise the found User goes to UserInfoActivity as the "user" extra.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class SearchResultCallback extends ResultCallback<TypeData<User>> {
    final SearchUserActivity activity;

    SearchResultCallback(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }

    public void handleSearchResult(TypeData<User> data) {
        // The HUD is dismissed and isSearching cleared before any outcome, so a new search can
        // start even after a failure.
        SimpleHUD.dismiss();
        this.activity.isSearching = false;
        if (data == null || data.getInfo() == null) {
            Toast.makeText(this.activity.getApplication(), "未查找到相关用户", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this.activity, UserInfoActivity.class);
        intent.putExtra("user", data.getInfo());
        this.activity.startActivity(intent);
    }

    @Override
    public void onComplete(TypeData<User> rsp) {
        handleSearchResult(rsp);
    }
}
