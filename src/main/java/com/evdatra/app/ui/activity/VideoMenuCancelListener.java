/*
 * Cancel-button handler for the video menu dialog that simply dismisses the dialog, whatever
 * button index was pressed.
 */
package com.evdatra.app.ui.activity;

import android.content.DialogInterface;

class VideoMenuCancelListener implements DialogInterface.OnClickListener {
    final VideoMenuCallback host;

    VideoMenuCancelListener(VideoMenuCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
