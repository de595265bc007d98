/*
 * Stand-in for the OnTransitionTextListener of the third-party "Indicator" library
 * (com.shizhefei), which no package registry serves. Written for this app from its callers only:
 * the text size (sp) and colour of the other tabs and of the selected tab, in the order the app
 * passes them.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {

	private final float normalSize;
	private final float selectSize;
	private final int normalColor;
	private final int selectColor;

	public OnTransitionTextListener(float normalSize, float selectSize, int normalColor, int selectColor) {
		this.normalSize = normalSize;
		this.selectSize = selectSize;
		this.normalColor = normalColor;
		this.selectColor = selectColor;
	}

	/** Styles the text of one tab as selected or not. */
	public void apply(View tab, boolean selected) {
		TextView text = findText(tab);
		if (text != null) {
			text.setTextSize(selected ? selectSize : normalSize);
			text.setTextColor(selected ? selectColor : normalColor);
		}
	}

	private static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = findText(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
