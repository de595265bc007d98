/*
 * Dialog button handler that only dismisses the dialog; the stored activity and the which argument
 * are not used.
 */
package com.evdatra.app.ui.activity;

import android.content.DialogInterface;

class ChatDialogDismissListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    ChatDialogDismissListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
