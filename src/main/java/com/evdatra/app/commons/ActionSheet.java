/*
 * Builds and shows a confirm/cancel sheet with a title, anchored to the bottom of the screen. The
 * confirm row reports index 0 to an IndexCallback and closes the sheet. The cancel row and the
 * back key both end in the same OnCancelListener. The shown Dialog is returned so the caller can
 * dismiss it.
 */
package com.evdatra.app.commons;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiangyashequ.app.R;

@SuppressLint("InflateParams")
public class ActionSheet {

	public static Dialog show(Context context, String title,
			final IndexCallback callback, DialogInterface.OnCancelListener onCancelListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// An oversized minimum width makes the sheet stretch to the full width the window allows.
		layout.setMinimumWidth(10000);
		TextView titleView = (TextView) layout.findViewById(R.id.title);
		TextView contentView = (TextView) layout.findViewById(R.id.content);
		TextView cancelView = (TextView) layout.findViewById(R.id.cancel);
		titleView.setText(title);
		contentView.setText("确定");
		cancelView.setText("取消");
		contentView.setOnClickListener(new ConfirmClickListener(callback,
				dialog));
		cancelView.setOnClickListener(new CancelClickListener(dialog,
				onCancelListener));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = -1000;
		wl.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(wl);
		// Outside taps don't close the sheet, but the back key still cancels it and reaches
		// onCancelListener. The same listener is also handed to CancelClickListener for the button
		// path.
		dialog.setCanceledOnTouchOutside(false);
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
