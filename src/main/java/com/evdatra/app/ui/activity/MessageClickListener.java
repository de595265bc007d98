/*
 * Tab handler that passes the tapped view to MainActivity.showMessageFragment and does nothing
 * else.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final MainActivity activity;

    MessageClickListener(MainActivity mainactivity) {
       this.activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.showMessageFragment(view);
    }
}
