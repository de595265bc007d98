/*
 * Shows the chat users from the message service in a pull-to-refresh list with load-more turned
 * off. onViewCreated refills chatUsers and then builds the list and its adapter. A receiver is
 * registered in onCreate for message, new-count, avatar, account and chat-user-deleted broadcasts,
 * and unregistered in onDestroy. A pull posts DelayedRefreshRunnable to run one second later.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.vo.ChatUser;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息
 */
public class MessageFragment extends Fragment implements IXListViewListener {
    MessageAdapter mAdapter;
    XListView mListView;

    List<ChatUser> chatUsers = new ArrayList<ChatUser>();

    private BroadcastReceiver receiver = new MessageReceiver(this);

    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    final void initData() {
        // This local variable hides the field; if the service returns null, the list is left
        // unchanged.
        List<ChatUser> chatUsers = XYApplication.getInstance().getMessageService().getChatUsers();
        if (chatUsers != null) {
            // Entries are appended, so callers must clear the list first or rows repeat.
            this.chatUsers.addAll(chatUsers);
        }
    }

    /**
     * 初始化布局
     *
     */
    private void initView(View pView) {
        mListView = (XListView) pView.findViewById(R.id.msg_list);
        mListView.setPullRefreshEnable(true);
        // Load-more is off, so only the pull-to-refresh path calls back into this fragment.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        // 设置更新时间
        mListView.setRefreshTime(getTime());
        // The adapter is given the fragment rather than a list.
        mAdapter = new MessageAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    public static final MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
    }

    @Override
    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        BroadcastUtils.register(getActivity(), receiver, new String[]{"message_received", "clear_new_count"
                , "avatar_update", "account_changed", "chat_user_deleted"});
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
            Bundle pBundle) {
        return pInflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void onDestroy() {
        BroadcastUtils.unregister(getActivity(), receiver);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // The runnable is posted on the list view, so it runs on the UI thread after 1000 ms.
        mListView.postDelayed(new DelayedRefreshRunnable(this), 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View pView, Bundle pBundle) {
        super.onViewCreated(pView, pBundle);
        // 初始化消息数据; cleared first, as a view made again finds the list filled
        chatUsers.clear();
        initData();
        initView(pView);
        autoRefresh();
    }
}
