/*
 * Screen that lists users tied to one user id in a pull-to-refresh list, titled by the kind of
 * list named in the intent. Each request goes to the Friend/get API with uid, type and page and is
 * handled by a callback bound to this screen. The isLoading flag makes loadData send nothing while
 * a request is out; it is set here and not cleared anywhere in this class, so whatever finishes
 * the request has to reset it before more loads can go out.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserListActivity extends BaseActivity implements IXListViewListener {
	XListView mListView;
	List<User> users = new ArrayList<User>();
	UserListAdapter mAdapter;
	boolean isLoading;
	int page = 1;

	private String type;
	private long uid;
	private TextView titleTv;
	
	/**
	 * Month-day hour:minute text shown as the list's last refresh time.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA) //
				.format(new Date());
	}
	
	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_back)
		.setOnClickListener(new UserListCloseListener(this));
		
		mListView = (XListView) findViewById(R.id.user_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		mAdapter = new UserListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new UserListItemClickListener(this));
	}
	
	/**
	 * The check and the flag come before the request, so a second pull or auto-load while one
	 * request is out sends nothing.
	 */
	private void loadData() {
		if (!isLoading) {
			isLoading = true;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			params.put("type", type);
			params.put("page", page);
			ApiClient.sendRequest("Friend", "get", params,
					new UserListCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_list);
		super.onCreate(savedInstanceState);
		
		initView();
		
		// Extras are read after initView, which only wires views; uid falls back to 0 when the
		// intent has none.
		type = getIntent().getStringExtra("type");
		uid = getIntent().getLongExtra("uid", 0);
		
		// Only Follow, Fans and Friend set a title; any other or missing type leaves the layout's
		// own title text.
		if ("Follow".equals(type)) {
			titleTv.setText("关注");
		} else if ("Fans".equals(type)) {
			titleTv.setText("粉丝");
		} else if ("Friend".equals(type)) {
			titleTv.setText("好友");
		}
		
		loadData();
	}


	@Override
	public void onLoadMore() {
		// Sends page as it stands; nothing in this class increments it.
		loadData();
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1. onLoadMore sends whatever page is current. A refresh while a
		// page is loading is dropped, so that page is not taken for page 1.
		if (isLoading)
			return;
		// Reset only after the loading check, so page 1 is never set while another page's request
		// is out.
		page = 1;
		loadData();
	}

}
