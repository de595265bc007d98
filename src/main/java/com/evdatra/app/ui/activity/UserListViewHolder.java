/*
 * Per-row cache for the views that UserListAdapter looks up once with findViewById and rebinds for
 * each user.
 */
package com.evdatra.app.ui.activity;

import android.widget.TextView;

import com.xiangyashequ.app.widget.AvatarView;

class UserListViewHolder {
    final UserListAdapter adapter;
    TextView lineView;
    AvatarView avatarView;
    TextView nameView;

    UserListViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
