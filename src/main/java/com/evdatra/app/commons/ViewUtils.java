/*
 * Memoizes findViewById results in a SparseArray kept as the parent's tag, so that tag must be
 * free or already hold this array. An id that isn't found caches null and is searched again on the
 * next call.
 */
package com.evdatra.app.commons;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View view, int id) {
		SparseArray<View> viewArray = (SparseArray<View>) view.getTag();
		if (viewArray == null) {
			viewArray = new SparseArray<View>();
			view.setTag(viewArray);
		}
		View childView = viewArray.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewArray.put(id, childView);
		}
		return (T) childView;
	}
}
