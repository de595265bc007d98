/*
 * Opens UserInfoActivity for a tapped user row, passing that User as the "user" extra.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.vo.User;

class UserListItemClickListener implements AdapterView.OnItemClickListener {
    final UserListActivity activity;

    UserListItemClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of the users list, so position 0 is skipped; e.g. position
        // 3 opens users[2].
        if (position != 0) {
            User user = activity.users.get(position - 1);
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra("user", user);
            activity.startActivity(intent);
        }
    }
}
