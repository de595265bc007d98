/*
 * Mutable holder for one Bitmap, null until setBitmap is called.
 */
package com.evdatra.app.vo;

import android.graphics.Bitmap;

public class BitmapVo {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
