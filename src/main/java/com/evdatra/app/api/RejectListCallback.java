/*
 * Handles the message reject response. On code 200 the whole TypeData is saved as JSON under a key
 * ending in the logged-in user's uid, the same key fetchRejectedUsers reads. The result is always
 * passed on, including null or failed ones.
 */
package com.evdatra.app.api;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class RejectListCallback extends ResultCallback<TypeData<List<String>>> {
    private final ResultCallback callback;

    RejectListCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(TypeData<List<String>> entity) {
        handleRejectList(entity);
    }

    public void handleRejectList(TypeData<List<String>> entity) {

        if (entity != null
                && entity.getCode() == 200) {
            // Needs a logged-in user for the uid in the key.
            PrefUtils.putString("reject_msg_users_"
                    + XYApplication.getInstance().getLoginUser().getUid(), JsonUtils.toJson(entity));
        }

        callback.onComplete(entity);
    }
}
