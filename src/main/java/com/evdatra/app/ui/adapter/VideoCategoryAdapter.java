/*
 * Reuses VideoMoreAdapter's rows unchanged for a list of Link categories; the constructor only
 * passes its arguments on.
 */
package com.evdatra.app.ui.adapter;

import android.content.Context;

import com.evdatra.app.ui.fragment.VideoMoreAdapter;
import com.evdatra.app.vo.Link;

import java.util.List;

/**
 * 视频分类列表：每行显示分类名，标记的分类用红色，和发现页的视频分类一样
 */
public class VideoCategoryAdapter extends VideoMoreAdapter {

	public VideoCategoryAdapter(Context context, List<Link> links) {
		super(context, links);
	}
}
