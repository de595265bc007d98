/*
 * Handles the web screen's popup menu. Item 0 opens currentUrl in an external app. Item 1 copies
 * currentUrl to the clipboard and confirms with a dialog showing the link. Other positions do
 * nothing.
 */
package com.evdatra.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.evdatra.app.ui.dialog.ActionItem;
import com.evdatra.app.ui.dialog.OnActionItemClickListener;
import com.evdatra.app.ui.widget.DialogUtil;

class WebMenuItemListener implements OnActionItemClickListener {
    final WebViewActivity activity;

    WebMenuItemListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(ActionItem item, int position) {
        switch (position) {
            case 0:
                // currentUrl holds the last http address that WebViewClientImpl recorded.
                Uri uri = Uri.parse(activity.currentUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                break;
            case 1:
                // Honeycomb and later use the ClipData API, while older devices fall back to the
                // text-only android.text.ClipboardManager; both come from the same service name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager)
                            activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label "text" only describes the clip; the copied content is currentUrl.
                    ClipData clip = ClipData.newPlainText("text", activity.currentUrl);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager)
                            activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(activity.currentUrl);
                }
                DialogUtil.getDialogUtil().alert(activity, "链接已复制\n" + activity.currentUrl);
                break;
            default:
                break;
        }
    }
}
