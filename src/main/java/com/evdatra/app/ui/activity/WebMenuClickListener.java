/*
 * Click handler that shows the web activity's title popup menu, anchored to the tapped view.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class WebMenuClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebMenuClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.titlePopup.show(v);
    }
}
