/*
 * Handles the reply to a cancel-favorite request. The star is switched off before the request goes
 * out, so a missing reply or any code other than 200 switches it back on and shows a failure
 * toast. A 200 reply only shows a success toast.
 */
package com.evdatra.app.ui.activity;

import android.widget.Toast;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;

class UnfavoriteCallback extends ResultCallback<TypeData<String>> {
    final TopicDetailActivity activity;

    UnfavoriteCallback(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    public void handleUnfavoriteResult(TypeData<String> data) {
        if (data == null || data.getCode() != 200) {
            this.activity.setFavOn();
            Toast.makeText(this.activity.getApplication(), "取消收藏失败", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.activity.getApplication(), "取消收藏成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(TypeData<String> rsp) {
        handleUnfavoriteResult(rsp);
    }
}
