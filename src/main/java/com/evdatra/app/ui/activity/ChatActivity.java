/*
 * Chat screen for one contact, passed as the serializable extra user; without it the activity
 * finishes at once. On create it loads and sorts the contact's stored messages, scrolls to the
 * last row and clears the unread count. It then listens for message, deletion and contact-removal
 * broadcasts and records the contact as the open chat. Pull-to-refresh runs ChatRefreshRunnable
 * after 500 ms, and when the panel is visible, the back key closes it first.
 */
package com.evdatra.app.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.log.AppLog;
import com.evdatra.app.commons.log.AppLogFactory;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.ui.adapter.ChatAdapter;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	ListView mListView;

	ChatAdapter msgAdapter;
	EditText etMsgContent;
	FrameLayout panelLayout;

	User user;
	SwipeRefreshLayout swipeLayout;
	private Button title_back;
	private TextView sendUserName;
	private Button msgSend;

	private Button rightBtn;

	AppLog log = AppLogFactory.getLog(ChatActivity.class);

	/**
	 * Backing list shared with ChatAdapter. loadData inserts at index 0, ahead of any messages
	 * already present.
	 */
	List<ChatMessage> msgList = new ArrayList<ChatMessage>();

	/**
	 * Number of messages added by the most recent loadData call.
	 */
	int selection;

	boolean chooseBoo = false;

	private BroadcastReceiver receiver = new ChatMessageReceiver(this);

	private View.OnClickListener msgSendListener = new ChatSendListener(this);

	private View.OnTouchListener mListViewListener = new ChatTouchHideListener(
			this);
	private View.OnTouchListener etMsgContentListener = new ChatTouchScrollListener(
			this);

	final void clearNewCount() {
		// Clears the stored unread count for this contact, then broadcasts clear_new_count with
		// empty content to any receiver of that action.
		XYApplication.getInstance().getMessageService().clearUnreadCount(user.getUid());
		BroadcastUtils.sendBroadcast(ChatActivity.this, "clear_new_count", "");
	}

	private void initViews() {
		title_back = (Button) findViewById(R.id.btn_back);
		title_back.setOnClickListener(new ChatBackListener(this));
		sendUserName = (TextView) findViewById(R.id.tv_title);
		sendUserName.setText(user.getUsername());
		mListView = (ListView) findViewById(R.id.listview);
		msgSend = (Button) findViewById(R.id.btn_send);
		msgSend.setText("发送");
		msgSend.setOnClickListener(msgSendListener);
		etMsgContent = (EditText) findViewById(R.id.et_content);
		etMsgContent.setHint("请输入消息内容");
		etMsgContent.clearFocus();
		etMsgContent.setOnTouchListener(etMsgContentListener);
		panelLayout = (FrameLayout) findViewById(R.id.panelLayout);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		rightBtn = (Button) findViewById(R.id.btn_right);
		rightBtn.setText("设置");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new ChatSettingOpenListener(this));
	}

	/**
	 * True when the device API level is at least VersionCode. For example, SDK 21 with VersionCode
	 * 19 gives true.
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	final void loadData(int pageSize) {
		List<ChatMessage> olds = XYApplication.getInstance()
				.getMessageService().getMessages(user.getUid(), pageSize);
		// Sorted in place, so getMessages must return a modifiable list, or Collections.sort
		// throws.
		Collections.sort(olds, new ChatMessageComparator(this));
		// Remembers how many rows were prepended. For example, after prepending 20 messages, the
		// previously first message now sits at position 20.
		selection = olds.size();
		msgList.addAll(0, olds);
	}

	private void setAdapter() {
		msgAdapter = new ChatAdapter(this, msgList, user);
		mListView.setAdapter(msgAdapter);
		mListView.setSelection(mListView.getCount() - 1);
		mListView.setOnTouchListener(mListViewListener);
	}

	public void hiddenInput() {
		try {
			// Any failure is printed and ignored. This includes a null from getCurrentFocus when
			// no view has focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		user = (User) this.getIntent().getSerializableExtra("user");

		// finish() does not return early, so the else branch is what keeps the rest of setup from
		// running without a contact.
		if (user == null) {
			this.finish();
		} else {

			initViews();

			// Loaded before setAdapter so its scroll to the last row sees every stored message.
			loadData(Integer.MAX_VALUE);

			setAdapter();

			clearNewCount();

			BroadcastUtils.register(this, receiver, new String[] {
					"message_received", "msg_deleted", "chat_user_deleted", });

			// onDestroy resets this to 0 only if it still equals this contact, so a setting made
			// by a newer chat screen is kept.
			XYApplication.getInstance().getMessageService()
					.setCurrentChatUser(user.getUid());
		}

	}

	@Override
	protected void onDestroy() {
		BroadcastUtils.unregister(this, receiver);
		// this contact's chat is no longer open
		if (user != null && XYApplication.getInstance().getMessageService().getCurrentChatUser() == user.getUid())
			XYApplication.getInstance().getMessageService().setCurrentChatUser(0);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& panelLayout.getVisibility() == View.VISIBLE) {
			panelLayout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRefresh() {
		// The Handler binds to the calling thread's looper, the main thread for refresh callbacks,
		// and runs the reload after 500 ms.
		new Handler().postDelayed(new ChatRefreshRunnable(this), 500L);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows errMsg in a dialog with one confirm button, handled by ChatDialogDismissListener.
	 */
	public void showSendFaildDialog(String errMsg, Message msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(errMsg);
		builder.setPositiveButton("确定", new ChatDialogDismissListener(this));
		builder.create().show();
	}

}
