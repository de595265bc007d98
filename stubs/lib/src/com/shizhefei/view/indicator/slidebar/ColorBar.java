/*
 * Stand-in for the ColorBar of the third-party "Indicator" library (com.shizhefei), which no
 * package registry serves. Written for this app from its callers only: a bar of one colour and a
 * given height (in pixels) drawn under the selected tab of a FixedIndicatorView.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {

	private final Paint paint = new Paint();
	private final int height;

	public ColorBar(Context context, int color, int height) {
		paint.setColor(color);
		this.height = height;
	}

	/** Draws the bar across left..right, resting on bottom. */
	public void draw(Canvas canvas, int left, int right, int bottom) {
		canvas.drawRect(left, bottom - height, right, bottom, paint);
	}
}
