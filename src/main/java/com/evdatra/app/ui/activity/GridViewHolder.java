package com.evdatra.app.ui.activity;

import android.widget.ImageView;

/**
 * One cell of the post's image grid.
 */
class GridViewHolder {
	ImageView imageView;
	final PostGridAdapter adapter;

	GridViewHolder(PostGridAdapter adapter) {
		this.adapter = adapter;
	}
}
