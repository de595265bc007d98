/*
 * ImageView for avatars. An empty address shows the bundled default face at once. Otherwise the
 * shared Universal Image Loader fetches the picture, caching it in memory and on disk, and shows
 * the default face while loading, for an empty uri and on failure.
 */
package com.xiangyashequ.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiangyashequ.app.R;

/**
 * 用户头像：显示头像地址上的图片，图片到达之前或没有地址时显示默认头像
 */
public class AvatarView extends ImageView {

	private static DisplayImageOptions options;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示头像，空地址显示默认头像
	 */
	public void setAvatarUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			setImageResource(R.drawable.widget_dface);
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// the adapters configure the shared loader; the first avatar shown before them does it here
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		// Built once and kept in a static field, so every avatar view reuses the same options.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.widget_dface)
					.showImageForEmptyUri(R.drawable.widget_dface)
					.showImageOnFail(R.drawable.widget_dface)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		imageLoader.displayImage(url, this, options);
	}

	/**
	 * 头像所属的用户（列表传入；显示头像用不到它）
	 */
	public void setUserInfo(User user) {
	}
}
