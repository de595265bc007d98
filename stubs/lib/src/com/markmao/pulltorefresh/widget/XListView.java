/*
 * Stand-in for the XListView of the third-party "pulltorefresh" library (com.markmao), which no
 * package registry serves. Written for this app from its callers only: a ListView whose row 0 is a
 * pull-to-refresh header and whose last row is a "load more" footer.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Receives the list's refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RESISTANCE = 1.8f;

	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footer;
	private final int refreshHeight;
	private IXListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean autoLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private boolean pulling;
	private int scrollState = SCROLL_STATE_IDLE;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * density);
		int pad = (int) (10 * density);

		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerHolder = new LinearLayout(context);
		footerHolder.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footerHolder, null, false);

		super.setOnScrollListener(this);
		showHeader(0, "下拉刷新");
		showFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		showFooter();
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	/** Shows the header as refreshing and asks the listener to refresh. */
	public void autoRefresh() {
		refreshing = true;
		showHeader(refreshHeight, "正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(0, "下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		showFooter();
	}

	/** The footer row is not an item: a tap on it loads more instead of reaching the item listener. */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (position >= getCount() - getFooterViewsCount()) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int shown = headerContent.getLayoutParams().height;
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || shown > 0)) {
				int height = Math.max(0, shown + (int) (dy / PULL_RESISTANCE));
				showHeader(height, height > refreshHeight ? "松开刷新数据" : "下拉刷新");
				pulling = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnabled && !refreshing) {
				if (headerContent.getLayoutParams().height > refreshHeight) {
					autoRefresh();
				} else {
					showHeader(0, "下拉刷新");
				}
			}
			// A pull ends as a cancelled gesture, so the row it started on is not tapped.
			if (pulling) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Only a scroll the user makes loads more; a layout pass alone does not.
		if (autoLoadEnabled && scrollState != SCROLL_STATE_IDLE && first + visible >= total
				&& total > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		showFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void showHeader(int height, String hint) {
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
		headerHint.setText(hint);
	}

	private void showFooter() {
		footer.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
		footer.setText(loading ? "正在加载..." : "加载更多");
	}
}
