/*
 * Shows a modal notice with the given message and one button that only closes it; one shared
 * instance, made when the class loads, serves every caller.
 */
package com.evdatra.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class DialogUtil {

	private static final DialogUtil instance = new DialogUtil();

	public static DialogUtil getDialogUtil() {
		return instance;
	}

	public void alert(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
