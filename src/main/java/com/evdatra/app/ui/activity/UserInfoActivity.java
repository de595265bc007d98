/*
 * Profile screen for the user passed in the user extra, opened only when someone is logged in.
 * onCreate binds the views, shows the passed user at once through updateUserInfo, then requests
 * fresh data from the User module's info method by uid. updateUserInfo replaces the user field and
 * redraws every label, so the field holds the most recently shown copy. The stat rows, follow
 * button, avatar and send-message button each get a listener built with this activity.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
	private TextView titleTv;

	private AvatarView avatarView;
	private ImageView genderView;
	private TextView nameView, scoreView, topicView, inviteView, usernameView,
			uidView, followView;
	/**
	 * Package-private so other classes in this package can reach them.
	 */
	TextView fansView;
	Button followBtn;

	/**
	 * Replaced by every updateUserInfo call, so it holds the last user shown.
	 */
	User user;

	private void loadUserInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the uid of the current user field, which at first is the one from the intent.
		params.put("uid", user.getUid());
		ApiClient.sendRequest("User", "info", params, new UserInfoLoadCallback(
				this));
	}

	/**
	 * Dereferences every bound view, so onCreate calls it only after all findViewById calls.
	 */
	final void updateUserInfo(User info) {
		user = info;
		nameView.setText(info.getUsername());
		usernameView.setText(info.getUsername());
		uidView.setText(String.valueOf(info.getUid()));
		avatarView.setAvatarUrl(info.getAvatar());
		genderView.setVisibility(View.VISIBLE);
		// Gender 1 shows the male icon; any other value, including 0, shows the female icon.
		genderView
				.setImageResource(info.getGender() == 1 ? R.drawable.userinfo_icon_male
						: R.drawable.userinfo_icon_female);
		scoreView.setText(String.valueOf(info.getData().getCredit()));
		topicView
				.setText(String.valueOf(info.getData().getTotal_topics()));
		inviteView.setText(String.valueOf(info.getData().getInvite()));
		if (info.isFollowed()) {
			followBtn.setText("已关注");
		} else {
			followBtn.setText("关注");
		}
		fansView.setText(String.valueOf(info.getData().getFans()));
		followView.setText(String.valueOf(info.getData()
				.getFollow()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userinfo);
		super.onCreate(savedInstanceState);
		user = (User) getIntent().getSerializableExtra("user");
		if (user == null || XYApplication.getInstance().getLoginUser() == null) {
			finish();
			return;
		}

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("用户信息");
		findViewById(R.id.btn_back).setOnClickListener(
				new UserInfoCloseListener(this));

		findViewById(R.id.ly_topic).setOnClickListener(new UserInfoTopicsClickListener(this));
		findViewById(R.id.ly_fans).setOnClickListener(new UserInfoFansClickListener(this));
		findViewById(R.id.ly_following).setOnClickListener(new UserInfoFollowListClickListener(this));
		
		avatarView = (AvatarView) findViewById(R.id.iv_avatar);
		genderView = (ImageView) findViewById(R.id.iv_gender);

		nameView = (TextView) findViewById(R.id.tv_name);
		scoreView = (TextView) findViewById(R.id.tv_score);
		topicView = (TextView) findViewById(R.id.tv_topic_count);
		inviteView = (TextView) findViewById(R.id.tv_invite_count);

		usernameView = (TextView) findViewById(R.id.tv_username);
		uidView = (TextView) findViewById(R.id.tv_uid);
		followBtn = (Button) findViewById(R.id.btn_follow);
		fansView = (TextView) findViewById(R.id.tv_fans_count);
		followView = (TextView) findViewById(R.id.tv_follow_count);
		inviteView = (TextView) findViewById(R.id.tv_invite_count);

		// Shows the passed copy immediately, then loadUserInfo requests a newer one.
		updateUserInfo(user);
		loadUserInfo();

		followBtn.setOnClickListener(new UserInfoFollowToggleListener(this));
		avatarView.setOnClickListener(new UserInfoAvatarClickListener(this));
		findViewById(R.id.btn_send_msg).setOnClickListener(new UserInfoChatClickListener(this));
	}
}
