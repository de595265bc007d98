/*
 * Keeps at most one centred message box, held in a static field. Each show first dismisses the
 * current box and cancels its timer, then builds a new dialog. Loading boxes stay until dismiss()
 * is called; error, info and success boxes close themselves 1500 ms later through a handler on the
 * main looper.
 */
package com.evdatra.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

/**
 * 屏幕中间的提示框：加载中一直显示到 dismiss()，其它提示显示片刻后自动消失
 */
public class SimpleHUD {

	private static Dialog dialog;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One shared runnable, so dismiss() can cancel a pending close by identity; without
	 * removeCallbacks an old timer would close a newer box.
	 */
	private static final Runnable autoDismiss = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, cancelable, 0);
	}

	public static void showErrorMessage(Context context, String msg) {
		show(context, msg, true, 0xFFD9534F);
	}

	public static void showInfoMessage(Context context, String msg) {
		show(context, msg, true, 0xFF5BC0DE);
	}

	public static void showSuccessMessage(Context context, String msg) {
		show(context, msg, true, 0xFF5CB85C);
	}

	// color 0: loading, kept until dismiss()
	private static void show(Context context, String msg, boolean cancelable, int color) {
		dismiss();
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(0xFFFFFFFF);
		text.setPadding(40, 30, 40, 30);
		text.setBackgroundColor(color == 0 ? 0xCC000000 : color);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(text);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Loading passes 0 and waits for dismiss().
		if (color != 0) {
			handler.postDelayed(autoDismiss, 1500);
		}
	}

	public static void dismiss() {
		handler.removeCallbacks(autoDismiss);
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}
}
