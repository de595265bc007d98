/*
 * Bottom navigation button whose top icon and text colour follow the selected state. Each setter
 * stores its values and reapplies both through update(), so the setters may be called in any
 * order.
 */
package com.evdatra.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 底部导航按钮：图标在上，文字在下，选中时换图标和文字颜色
 */
public class StatusButton extends Button {

	private Drawable normalIcon;
	private Drawable selectedIcon;
	private int normalColor;
	private int selectedColor;

	public StatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconDrawables(Drawable normal, Drawable selected) {
		normalIcon = normal;
		selectedIcon = selected;
		update();
	}

	public void setTextColors(int normal, int selected) {
		normalColor = normal;
		selectedColor = selected;
		update();
	}

	public void setStatusSelected(boolean selected) {
		setSelected(selected);
		update();
	}

	private void update() {
		// Before setIconDrawables, null is passed and no top icon shows; before setTextColors the
		// colour is 0, which is fully transparent text.
		setCompoundDrawablesWithIntrinsicBounds(null, isSelected() ? selectedIcon : normalIcon, null, null);
		setTextColor(isSelected() ? selectedColor : normalColor);
	}
}
