/*
 * Applies one page of replies to CommentListActivity: it clears the loading state, then replaces
 * or appends replies by page number, or shows the empty notice.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Reply;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class ReplyListCallback extends ResultCallback<TypeData<List<Reply>>> {
    final CommentListActivity activity;

    ReplyListCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    public void handleReplies(TypeData<List<Reply>> data) {
        SimpleHUD.dismiss();
        activity.contentEt.setHint("请输入回帖内容");
        activity.isLoading = false;
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // A null result or a non-200 code returns once the loading state is cleared, leaving the
        // list and the page counter unchanged.
        if (data == null || data.getCode() != 200) {
            return;
        }
        if (data.getInfo() != null && data.getInfo().size() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
            // Page 1 replaces the list, which is what a refresh or an order change relies on after
            // setting page back to 1.
            if (activity.page == 1) {
                activity.replies.clear();
                activity.replies.addAll(data.getInfo());
                activity.listView.setRefreshTime(activity.getTime());
            } else {
                activity.replies.addAll(data.getInfo());
            }
            activity.page = activity.page + 1;
            activity.listView.setPullLoadEnable(true);
            activity.adapter.notifyDataSetChanged();
        } else {
            // When no new replies arrive, the empty notice appears only if nothing is listed yet,
            // and paging is turned off either way.
            if (activity.replies.size() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setText("暂无回帖");
            }
            activity.listView.setPullLoadEnable(false);
        }
    }

    public void onComplete(TypeData<List<Reply>> data) {
        handleReplies(data);
    }
}
