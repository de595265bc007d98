/*
 * Full-screen pager over the image URLs passed in the urls extra, opened at the index extra, which
 * defaults to 0.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;

import com.xiangyashequ.app.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ShowImagesActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_images_activity);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		// Without a URL list there is nothing to page through, so the screen closes.
		if (urls == null) {
			finish();
			return;
		}
		int index = getIntent().getIntExtra("index", 0);
		UrlPagerAdapter mAdapter = new UrlPagerAdapter(this, urls);
		mAdapter.setCurrentPosition(index);
		GalleryViewPager mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mAdapter);
	}
}
