package com.evdatra.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Drop-down menu under a title-bar button. Its rows (layout_item_pop) come from ActionAdapter, and
 * a tap closes the menu and goes to the item listener through PopupItemClickListener.
 */
public class TitlePopup extends PopupWindow {

	Context mContext;

	ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	OnActionItemClickListener mItemOnClickListener;

	private ListView mListView;

	private ActionAdapter mAdapter;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		// A background is needed for outside touches and the back key to close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);

		mListView = new ListView(context);
		// The rows draw white text, so the menu is dark.
		mListView.setBackgroundColor(0xEE333333);
		mAdapter = new ActionAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new PopupItemClickListener(this));
		setContentView(mListView);
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
		mAdapter.notifyDataSetChanged();
	}

	public void setItemOnClickListener(OnActionItemClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * Shows the menu below the given view, aligned to its right edge.
	 */
	public void show(View anchor) {
		showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
	}
}
