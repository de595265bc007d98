/*
 * Starts a user search when Enter is pressed in the search box. Input under two characters shows a
 * toast and leaves the key unconsumed. Otherwise the soft keyboard is hidden if active, the
 * activity's searchUser runs, and true consumes the key.
 */
package com.evdatra.app.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchKeyListener implements View.OnKeyListener {
    final SearchUserActivity activity;

    SearchKeyListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the Enter key's key-down searches
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // For example, "a" is refused with a toast, while "ab" is searched.
        if (this.activity.searchET.getText().toString().length() < 2) {
            Toast.makeText(this.activity.getApplication(), "请至少输入2个字符", Toast.LENGTH_LONG).show();
            return false;
        } else if (this.activity.searchET.getText().toString().length() < 2) {
            return false;
        } else {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            this.activity.searchUser();
            return true;
        }
    }
}
