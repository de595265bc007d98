/*
 * Handles the login response, whose info is the session token. A null response is passed on as
 * null. A non-200 code has its code and message copied into a TypeData<User>, so the caller always
 * sees one result type. Code 200 stores the token and chains fetchUserInfo, whose callback
 * receives the user.
 */
package com.evdatra.app.api;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class LoginCallback extends ResultCallback<TypeData<String>> {
    private final ResultCallback callback;

    LoginCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(TypeData<String> entity) {
        handleLoginToken(entity);
    }

    public void handleLoginToken(TypeData<String> entity) {
        if (entity == null) {
            callback.onComplete(null);
            return;
        }
        if (entity.getCode() != 200) {
            TypeData<User> error = new TypeData<User>();
            error.setCode(entity.getCode());
            error.setMessage(entity.getMessage());
            callback.onComplete(error);
            return;
        }
        // Stored before fetchUserInfo so that sendRequest adds it to the query and
        // UserInfoCallback can copy it onto the user.
        PrefUtils.putString("token", entity.getInfo());
        ApiClient.fetchUserInfo(callback);

        BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
                "forum_follow_changed", "");
    }
}
