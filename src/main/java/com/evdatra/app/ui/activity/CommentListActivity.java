package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Reply;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements IXListViewListener {

	TextView emptyLayout;
	XListView listView;
	CommentListActivity$ReplyAdapter adapter;

	List<Reply> replies = new ArrayList<Reply>();
	long tid;
	int page = 1;
	String order = "desc";
	boolean isLoading;
	Reply preply;
	EditText contentEt;
	private Button sendBtn;
	private TextView titleTv;
	Button moreBtn;

	final String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		Date date = new Date();
		return format.format(date);
	}

	/**
	 * Sends one page request for this tid. isLoading is set here and never cleared in this class,
	 * so the response handling must reset it or every later load is ignored.
	 */
	final void loadReplies() {

		// A call made while a request is in flight only dismisses the HUD and returns, so a
		// refresh pulled during a load is dropped, not queued.
		if (isLoading) {
			SimpleHUD.dismiss();
			return;
		}
		isLoading = true;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tid", tid);
		map.put("page", page);
		map.put("order", order);
		ApiClient.sendRequest("Forum", "reply", map, new ReplyListCallback(
				this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment_list);
		super.onCreate(savedInstanceState);
		// The extra defaults to 0 when it is missing, and that case closes the screen.
		tid = getIntent().getLongExtra("tid", 0);
		if (tid == 0)
			finish();

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("回帖列表");
		findViewById(R.id.btn_back).setOnClickListener(
				new FinishClickListener(this));

		moreBtn = (Button) findViewById(R.id.btn_right);
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setText("正序阅读");
		moreBtn.setOnClickListener(new ReplyOrderClickListener(CommentListActivity.this));

		sendBtn = (Button) findViewById(R.id.btn_send);
		contentEt = (EditText) findViewById(R.id.et_content);

		emptyLayout = (TextView) findViewById(R.id.empty_layout);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);

		adapter = new CommentListActivity$ReplyAdapter(this, this);
		listView.setAdapter(adapter);
		loadReplies();

		sendBtn.setOnClickListener(new ReplySubmitClickListener(
				CommentListActivity.this));
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1. onLoadMore sends the current page unchanged, so nothing in
		// this class advances page.
		page = 1;
		loadReplies();
	}

	@Override
	public void onLoadMore() {
		loadReplies();
	}

	/**
	 * One listener is shared by every row. The adapter puts each row's Reply in the clicked view's
	 * tag.
	 */
	View.OnClickListener listener = new ReplyHintClickListener(this);
}
