/*
 * Opens the user info screen for the User stored in the clicked view's tag. It passes the User as
 * the "user" extra and starts from the adapter's mContext.
 */
package com.evdatra.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.ui.activity.UserInfoActivity;
import com.evdatra.app.vo.User;

class ForumTopicUserClickListener implements View.OnClickListener {

    final ForumTopicAdapter adapter;

    ForumTopicUserClickListener(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        User user = (User) v.getTag();
        Intent intent = new Intent(adapter.mContext, UserInfoActivity.class);
        // This putExtra call compiles only because User is Parcelable or Serializable.
        intent.putExtra("user", user);
        adapter.mContext.startActivity(intent);
    }
}
