/*
 * Binds a list of chat messages to a ListView, using a left-hand layout for messages from the
 * other user and a right-hand layout for the login user's own messages. getViewTypeCount and
 * getItemViewType split rows into these two kinds, so a recycled view always has the matching
 * layout and the ChatViewHolder kept in its tag. getView fills in the text, time, avatar and
 * send-state indicator from each ChatMessage. Both users are fixed at construction; the login user
 * is read from the application instance.
 */
package com.evdatra.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.commons.log.Logger;
import com.evdatra.app.commons.log.LoggerFactory;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	Logger log = LoggerFactory.getLogger(ChatAdapter.class);
	Context mContext;
	private static final int ITEMCOUNT = 2;

	private List<ChatMessage> msgList;
	private User loginUser;
	private User chatUser;
	
	/**
	 * One listener instance is shared by every incoming message's text view. Each bind puts the
	 * message in that view's tag so the listener can tell which message was tapped.
	 */
	private View.OnClickListener itemClickListener = new ChatItemClickListener(this);
	
	public ChatAdapter(Context context, List<ChatMessage> msgList, User chatUser) {
		this.msgList = msgList;
		mInflater = LayoutInflater.from(context);
		this.chatUser = chatUser;
		// The login user is read only once, here. A later change of login shows up only in an
		// adapter built after it.
		this.loginUser = XYApplication.getInstance().getLoginUser();
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty and gives 0 rows.
		return (msgList != null && msgList.size() > 0) ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise position must lie inside the
		// list.
		return (msgList != null && msgList.size() > 0) ? msgList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Own messages are type 1 (right layout) and others type 0 (left). Every value must stay
		// below the 2 returned by getViewTypeCount.
		return msgList.get(position).isFromMe() ? 1 : 0;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage msg = msgList.get(position);
		boolean isLeft = msg.isFromMe() ? false : true;
		View view = null;
		ChatViewHolder holder = null;
		// A new row inflates its side's layout and caches the child views in a holder stored in
		// the tag. A recycled row reuses that holder, which matches this side because of the view
		// type split.
		if (convertView == null) {
			holder = new ChatViewHolder(this);
			if (isLeft) {
				view = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			}else {
				view = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			holder.contentText = (TextView)view.findViewById(R.id.tv_content);
			holder.timeText = (TextView)view.findViewById(R.id.tv_time);
			holder.contentLayout = (LinearLayout)view.findViewById(R.id.chart_layout);
			holder.avatar = (AvatarView)view.findViewById(R.id.iv_avatar);
			holder.errorImage = (ImageView)view.findViewById(R.id.iv_error);
			holder.progress = (ProgressBar)view.findViewById(R.id.sending_bar);
			holder.isLeft = isLeft;
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ChatViewHolder)view.getTag();
		}
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.timeText.setVisibility(View.VISIBLE);
		holder.contentText.setVisibility(View.VISIBLE);

		holder.contentText.setText(msg.getContent());
		//取出头像，需判断左右来设置
		if (isLeft) {
			//注册点击事件
			holder.contentText.setOnClickListener(itemClickListener);
			// The message goes into the tag on every bind, so a recycled row's listener reports
			// the message now shown and not the earlier one.
			holder.contentText.setTag(msg);
			// An empty avatar URL skips the call, so the AvatarView keeps whatever it showed
			// before.
			if (StringUtils.isNotEmpty(chatUser.getAvatar())) {
				holder.avatar.setAvatarUrl(chatUser.getAvatar());
			}
		}else {
			if (StringUtils.isNotEmpty(loginUser.getAvatar())) {
				holder.avatar.setAvatarUrl(loginUser.getAvatar());
			}
		}
		int status = msg.getStatus();
		holder.timeText.setVisibility(View.VISIBLE);
		holder.timeText.setText(DateUtils.formatMinute(msg.getTime()));
		
		// Status 1 hides both the error icon and the progress bar. Status 2 shows the error icon
		// and registers a new click listener on it. Status 0 shows the progress bar. Any other
		// value leaves both as the recycled row last had them.
		if (status == 1) {
			holder.errorImage.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
		}else if (status == 2) {
			holder.errorImage.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			//注册发送失败点击事件
			holder.errorImage.setOnClickListener(new ChatNoOpClickListener(this));
		}else if (status == 0) {
			holder.errorImage.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
		}
		holder.timeText.setVisibility(View.VISIBLE);
		return view;
	}
}
