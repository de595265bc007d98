/*
 * Handles a forum unfollow response the same way a follow is handled: code 200 broadcasts
 * forum_follow_changed, and anything else is dropped.
 */
package com.evdatra.app.api;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.vo.TypeData;

class UnfollowCallback extends ResultCallback<TypeData<String>> {
    @Override
    public void onComplete(TypeData<String> entity) {
        handleUnfollowResult(entity);
    }

    public void handleUnfollowResult(TypeData<String> entity) {
        if (entity != null
                && entity.getCode() == 200) {
            BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
                    "forum_follow_changed", "");
        }

    }
}
