/*
 * Handles the user info response: on code 200 it copies the stored token onto the user, makes that
 * user the login user and broadcasts login_success with it. The caller always gets the response,
 * including null or failed ones.
 */
package com.evdatra.app.api;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class UserInfoCallback extends ResultCallback<TypeData<User>> {
    private final ResultCallback callback;

    UserInfoCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(TypeData<User> entity) {
        handleUserInfo(entity);
    }

    public void handleUserInfo(TypeData<User> entity) {
        if (entity != null
                && entity.getCode() == 200) {
            String token = PrefUtils.getString("token");
            // With the token on the login user, later sendRequest calls read it from there.
            entity.getInfo().setToken(token);
            XYApplication.getInstance().setLoginUser(entity.getInfo());
            BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
                    "login_success", entity.getInfo());
        }
        callback.onComplete(entity);
    }
}
