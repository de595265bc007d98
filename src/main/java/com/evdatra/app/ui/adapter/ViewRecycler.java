package com.evdatra.app.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps scrapped views per view type so that they can be reused.
 */
public class ViewRecycler {

	private SparseArray<View> firstTypeViews;
	private SparseArray<View>[] typedViews;
	private int viewTypeCount;

	/**
	 * Removes and returns the view stored for the position, or else the last
	 * stored view; null when there is none.
	 */
	private static View retrieveView(SparseArray<View> views, int position) {
		View result = null;

		// SparseArray keeps keys in ascending order, so the scan looks for an exact position match
		// first.
		int index = views.size();
		if (index > 0) {
			int key;
			for (int i = 0; i < index; ++i) {
				key = views.keyAt(i);
				View candidate = views.get(key);
				if (key == position) {
					views.remove(key);
					result = candidate;
					break;
				}
			}

			if (result == null) {
				// With no exact match, the entry with the largest key is taken. Example: keys 2,
				// 5, 9 and position 4 return the view at 9.
				result = views.valueAt(--index);
				views.remove(views.keyAt(index));
			}
		}

		return result;
	}

	private View[] activeViews = new View[0];

	/**
	 * View types of the entries in activeViews.
	 */
	private int[] activeViewTypes = new int[0];

	/**
	 * Drops scrap views of each type beyond the number of active views.
	 */
	private void trimCachedViews() {
		// Each type keeps at most as many scrap views as there are active views; zero active views
		// clears every type.
		int maxCachedItems = activeViews.length;
		int index = viewTypeCount;
		SparseArray<View>[] views = typedViews;
		SparseArray<View> sparseArray;
		int size;
		int items;
		int diff;
		for (int i = 0; i < index; i++) {
			sparseArray = views[i];
			size = sparseArray.size();
			items = size - 1;
			diff = size - maxCachedItems;
			for (int j = 0; j < diff; j++) {
				// Removes from the highest key down. Example: size 5 and 3 active views give diff
				// 2, removing indices 4 then 3 and keeping the three lowest positions.
				sparseArray.remove(sparseArray.keyAt(items - j));
			}
		}
	}

	/**
	 * With a single type, viewType is ignored; otherwise an out-of-range type or an empty scrap
	 * returns null.
	 */
	View getScrapView(int position, int viewType) {
		if (viewTypeCount == 1) {
			return retrieveView(firstTypeViews, position);
		} else {
			if (viewType < 0 || viewType >= typedViews.length) {
				return null;
			}
			return retrieveView(typedViews[viewType], position);
		}
	}

	/**
	 * Move all views remaining in activeViews to scrapViews.
	 */
	@SuppressLint("NewApi")
	void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean multipleScraps = viewTypeCount > 1;

		SparseArray<View> scrapViews = firstTypeViews;
		View victim;
		int whichScrap;

		// Each view is stored under its active index i, so a later getScrapView for that position
		// gets it back first.
		for (int i = activeViews.length - 1; i >= 0; i--) {
			victim = activeViews[i];
			if (victim != null) {
				whichScrap = activeViewTypes[i];

				// The slot is cleared before the type check, so a view with a rejected type is
				// dropped rather than kept active.
				activeViews[i] = null;
				activeViewTypes[i] = -1;

				if (!isValidViewType(whichScrap)) {
					continue;
				}

				if (multipleScraps) {
					// With one type, every view goes to firstTypeViews whatever type was recorded.
					scrapViews = typedViews[whichScrap];
				}
				scrapViews.put(i, victim);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// setAccessibilityDelegate exists only from API 14, hence the version check.
					victim.setAccessibilityDelegate(null);
				}
			}
		}

		trimCachedViews();
	}

	
	/**
	 * Throws for counts below 1. A new call replaces every scrap array and drops all views stored
	 * before.
	 */
	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		// firstTypeViews is the same array as typedViews[0].
		firstTypeViews = scrapViews[0];
		typedViews = scrapViews;
	}

	/**
	 * Put a view back to the Recycler to be used again.
	 */
	@SuppressLint("NewApi")
	void addScrapView(View scrap, int position, int viewType) {
		// With more than one type, viewType must be in 0 to count minus 1. A view already stored
		// at that position is replaced.
		if (this.viewTypeCount == 1) {
			firstTypeViews.put(position, scrap);
		} else {
			typedViews[viewType].put(position, scrap);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	/**
	 * Only negative types are rejected; subclasses may narrow this.
	 */
	protected boolean isValidViewType(int viewType) {
		return viewType >= 0;
	}
}
