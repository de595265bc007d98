/*
 * On every focus change of its view, shows a long Toast reading "true" or "false" for hasFocus,
 * using the adapter's mContext.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;
import android.widget.Toast;

class MForumFocusChangeListener implements View.OnFocusChangeListener {

    final MForumAdapter adapter;

    MForumFocusChangeListener(MForumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Toast.makeText(adapter.mContext, String.valueOf(hasFocus), Toast.LENGTH_LONG).show();
    }
}
