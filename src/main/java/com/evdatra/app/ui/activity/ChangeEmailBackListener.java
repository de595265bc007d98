/*
 * Click handler that closes the change-email screen by finishing the activity it was built with.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class ChangeEmailBackListener implements View.OnClickListener {
    final ChangeEmailActivity activity;

    ChangeEmailBackListener(ChangeEmailActivity activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
