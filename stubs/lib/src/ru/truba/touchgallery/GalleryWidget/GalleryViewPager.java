/*
 * Stand-in for the GalleryViewPager of the third-party AndroidTouchGallery library
 * (ru.truba.touchgallery), which no package registry serves. Written for this app from its callers
 * only: a ViewPager of full-screen images that opens on the page its UrlPagerAdapter names.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof UrlPagerAdapter) {
			setCurrentItem(((UrlPagerAdapter) adapter).getCurrentPosition(), false);
		}
	}
}
