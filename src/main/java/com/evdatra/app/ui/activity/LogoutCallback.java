/*
 * Completes a logout started by LogoutClickListener. A null reply counts as a network error and
 * only shows an alert, leaving the user logged in. Any non-null reply, whatever its code, clears
 * the login user, broadcasts "logout_success" and closes the settings screen.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.TypeData;

class LogoutCallback extends ResultCallback<TypeData<String>> {
    final LogoutClickListener listener;

    LogoutCallback(LogoutClickListener logoutClickListener) {
        this.listener = logoutClickListener;
    }

    public void handleLogoutResult(TypeData<String> data) {
        if (data == null) {
            DialogUtil.getDialogUtil().alert(this.listener.activity, "出错啦，请检查网络是否通畅");
            return;
        }
        // The user is cleared before the broadcast, so anything reacting to it already finds no
        // login user.
        XYApplication.getInstance().setLoginUser(null);
        BroadcastUtils.sendBroadcast(this.listener.activity.getApplication(), "logout_success", "");
        this.listener.activity.finish();
    }

    @Override
    public void onComplete(TypeData<String> rsp) {
        handleLogoutResult(rsp);
    }
}
