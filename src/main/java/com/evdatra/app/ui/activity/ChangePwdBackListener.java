/*
 * Click handler that closes the change-password screen by finishing the activity it was built
 * with.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class ChangePwdBackListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdBackListener(ChangePwdActivity activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
