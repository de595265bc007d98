/*
 * One pull-to-refresh list page. The constructor inflates the given layout, finds the XListView by
 * id and registers the page as its listener. The listener's callbacks are left to subclasses.
 * getView returns the same root every time and ignores container, and refresh starts the list's
 * autoRefresh.
 */
package com.evdatra.app.ui.adapter.pager;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.xiangyashequ.app.R;

@SuppressLint("InflateParams")
public abstract class ListPage implements IXListViewListener {

	private String title;
	private XListView listView;
	private BaseAdapter adapter;
	private View rootView;
	private View emptyView;

	public ListPage(LayoutInflater inflater, int layoutRes) {
		// Inflating with a null parent drops the root's layout params; the class-level annotation
		// silences that lint warning.
		rootView = inflater.inflate(layoutRes, null);
		// The layout must hold an XListView with id listview, or this cast or the next call fails.
		listView = (XListView) rootView.findViewById(R.id.listview);
		emptyView = rootView.findViewById(R.id.empty_notify_view);
		listView.setXListViewListener(this);
	}

	public View getView(ViewGroup container) {
		return rootView;
	}

	public XListView getListView() {
		return this.listView;
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		this.adapter = adapter;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void refresh() {
		getListView().autoRefresh();
	}

}
