/*
 * Adapts a list of ListPage objects to an indicator view pager. The page count is the list size
 * and each page view is that ListPage's own root view. Each tab shows the page title.
 */
package com.evdatra.app.ui.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter;
import com.xiangyashequ.app.R;

import java.util.List;

public class TabPagerAdapter extends IndicatorViewPagerAdapter {

	private List<ListPage> pages;
	private LayoutInflater inflater;

	public TabPagerAdapter(Context ctx, List<ListPage> pages) {
		this.pages = pages;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		return pages.get(position).getView(container);
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		// A recycled tab view is reused and only its text is reset. The root of tab_top must be a
		// TextView for the cast below to succeed.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_top, container, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(pages.get(position).getTitle());
		return textView;
	}
}
