/*
 * Receives a user-profile response and passes its User to the activity's updateUserInfo. A null
 * response, or one without info, is ignored and leaves the screen as it was.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class UserInfoLoadCallback extends ResultCallback<TypeData<User>> {
    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void handleUserResult(TypeData<User> data) {
        if (data != null && data.getInfo() != null) {
            activity.updateUserInfo(data.getInfo());
        }
    }

    @Override
    public void onComplete(TypeData<User> result) {
        handleUserResult(result);
    }
}
