/*
 * Handles a login reply for RegisterActivity: it hides the loading HUD, then closes the screen
 * only on code 200, and otherwise shows a network error or the server's message.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class RegisterLoginCallback extends ResultCallback<TypeData<User>> {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void handleLoginResult(TypeData<User> data) {
        // Dismissed before every branch, so the HUD never stays over the alert.
        SimpleHUD.dismiss();
        if (data == null) {
            DialogUtil.getDialogUtil().alert(this.activity, "登录失败，网络错误");
        } else if (data.getCode() != 200) {
            DialogUtil.getDialogUtil().alert(this.activity, data.getMessage());
        } else {
            this.activity.finish();
        }
    }

    @Override
    public void onComplete(TypeData<User> rsp) {
        handleLoginResult(rsp);
    }
}
