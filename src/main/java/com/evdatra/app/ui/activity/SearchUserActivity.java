/*
 * User search screen: initView shows the logged-in user's follow, fan and friend counts, wires the
 * three list rows and attaches a key listener to the search box. searchUser sends the box's text
 * as kw to the User module's search method while a loading message shows. isSearching keeps a
 * second search from starting while one is pending.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.util.HashMap;
import java.util.Map;

public class SearchUserActivity extends BaseActivity{
	private TextView titleTv;
	private TextView followTv, fansTv, friendTv;
	
	/**
	 * Set true only in searchUser within this class; while it stays true, further searches return
	 * at once.
	 */
	boolean isSearching;
	TextView searchET;
	
	private View.OnKeyListener onKey = new SearchKeyListener(this);
	
	private void initView(){
		titleTv = (TextView)findViewById(R.id.tv_title);
		titleTv.setText("象友");
		findViewById(R.id.btn_back).setOnClickListener(new SearchCloseListener(this));
		followTv = (TextView)findViewById(R.id.tv_follow);
		fansTv = (TextView)findViewById(R.id.tv_fans);
		friendTv = (TextView)findViewById(R.id.tv_friend);
		User user = XYApplication.getInstance().getLoginUser();
		// With no logged-in user the count labels keep their layout text.
		if(user != null){
			followTv.setText("关注 ("+user.getData().getFollow()+")");
			fansTv.setText("粉丝 ("+user.getData().getFans()+")");
			friendTv.setText("好友 ("+user.getData().getFriend()+")");
		}
		findViewById(R.id.rl_follow).setOnClickListener(new FollowListClickListener(this));
		findViewById(R.id.rl_fans).setOnClickListener(new FansListClickListener(this));
		findViewById(R.id.rl_friend).setOnClickListener(new FriendListClickListener(this));
		searchET = (EditText)findViewById(R.id.search_text);
		searchET.setHint("请输入用户名或ID");
		searchET.setOnKeyListener(onKey);
	}
	
	final void searchUser(){
		// Typing abc sends the map {kw=abc}; an empty box sends an empty string.
		String key = searchET.getText().toString();
		if(isSearching) return;
		isSearching = true;
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("kw", key);
		SimpleHUD.showLoadingMessage(this, "用户查找中", true);
		ApiClient.sendRequest("User", "search", params, new SearchResultCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_user);
		super.onCreate(savedInstanceState);
		initView();
	}
}
