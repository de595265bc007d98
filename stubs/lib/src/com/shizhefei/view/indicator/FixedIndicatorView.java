/*
 * Stand-in for the FixedIndicatorView of the third-party "Indicator" library (com.shizhefei),
 * which no package registry serves. Written for this app from its callers only: a row of equally
 * wide tabs; the selected one is marked by the ColorBar under it and by the text style of the
 * OnTransitionTextListener. IndicatorViewPager fills it and listens to its taps.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout {

	/** Told which tab was tapped. */
	interface OnTabClickListener {
		void onTabClick(int position);
	}

	private ColorBar scrollBar;
	private OnTransitionTextListener transitionListener;
	private OnTabClickListener tabClickListener;
	private int current;

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public void setScrollBar(ColorBar bar) {
		scrollBar = bar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionTextListener listener) {
		transitionListener = listener;
		setCurrentItem(current);
	}

	void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	/** Replaces the tabs with the given views, in order. */
	void setTabs(View[] tabs) {
		removeAllViews();
		for (int i = 0; i < tabs.length; i++) {
			final int position = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabClickListener != null) {
						tabClickListener.onTabClick(position);
					}
				}
			});
			addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(Math.min(current, Math.max(0, tabs.length - 1)));
	}

	void setCurrentItem(int position) {
		current = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
			if (transitionListener != null) {
				transitionListener.apply(getChildAt(i), i == position);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(current);
		if (scrollBar != null && tab != null) {
			scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
		}
	}
}
