package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Back button handler: closes the register screen without registering.
 */
class RegisterBackListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
