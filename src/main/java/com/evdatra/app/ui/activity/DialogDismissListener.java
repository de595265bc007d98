/*
 * Dialog button handler that closes the dialog it is attached to, whatever button index was
 * pressed, while holding a reference to its menu callback.
 */
package com.evdatra.app.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final VideoPermissionCallback menu;

    DialogDismissListener(VideoPermissionCallback menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
