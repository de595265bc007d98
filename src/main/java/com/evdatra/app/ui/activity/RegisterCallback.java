/*
 * Handles the reply to a registration request. It keeps the entered username and password so that
 * a successful registration can log in right away.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

class RegisterCallback extends ResultCallback<TypeData<String>> {
    private final String password;
    private final String username;
    final RegisterClickListener listener;

    RegisterCallback(RegisterClickListener listener, String username, String password) {
        this.listener = listener;
        this.username = username;
        this.password = password;
    }

    public void handleRegisterResult(TypeData<String> data) {
        // The loading HUD shown by the click listener is dismissed before every outcome.
        SimpleHUD.dismiss();
        if (data == null) {
            DialogUtil.getDialogUtil().alert(this.listener.activity, "出错了，请检查网络是否通畅");
        } else if (data.getCode() != 200) {
            // A non-200 reply shows the server's own message instead of a fixed text.
            DialogUtil.getDialogUtil().alert(this.listener.activity, data.getMessage());
        } else {
            // Only code 200 logs in, using the credentials captured when the request was sent.
            this.listener.activity.login(this.username, this.password);
        }
    }

    @Override
    public void onComplete(TypeData<String> rsp) {
        handleRegisterResult(rsp);
    }
}
