/*
 * Stand-in for the IndicatorViewPager of the third-party "Indicator" library (com.shizhefei),
 * which no package registry serves. Written for this app from its callers only: it fills a
 * FixedIndicatorView with the adapter's tabs and a ViewPager with its pages, and keeps the two in
 * step: a tapped tab shows its page, a shown page selects its tab.
 */
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

	/** Supplies the number of pages and, per position, the page view and the tab view. */
	public abstract static class IndicatorViewPagerAdapter {

		public abstract int getCount();

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);
	}

	private final FixedIndicatorView indicatorView;
	private final ViewPager viewPager;

	public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
		this.indicatorView = indicatorView;
		this.viewPager = viewPager;
		indicatorView.setOnTabClickListener(new FixedIndicatorView.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				IndicatorViewPager.this.viewPager.setCurrentItem(position);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IndicatorViewPager.this.indicatorView.setCurrentItem(position);
			}
		});
	}

	public void setAdapter(final IndicatorViewPagerAdapter adapter) {
		View[] tabs = new View[adapter.getCount()];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = adapter.getViewForTab(i, null, indicatorView);
		}
		indicatorView.setTabs(tabs);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = adapter.getViewForPage(position, null, container);
				if (page.getParent() instanceof ViewGroup) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}
}
