/*
 * Handles the server reply to a change-email request sent by ChangeEmailSubmitListener. It always
 * hides the loading HUD first. A null reply or a non-200 code only shows an alert. Code 200 stores
 * the new email on the user, saves that user as the login user, shows a toast and closes the
 * screen.
 */
package com.evdatra.app.ui.activity;

import android.widget.Toast;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class ChangeEmailCallback extends ResultCallback<TypeData<String>> {
    /**
     * The user whose email is changed here, and only after the server answers with code 200.
     */
    private final User user;
    private final String email;
    final ChangeEmailSubmitListener listener;

    ChangeEmailCallback(ChangeEmailSubmitListener listener, User user, String email) {
        this.listener = listener;
        this.user = user;
        this.email = email;
    }

    public void handleResult(TypeData<String> ret) {
        SimpleHUD.dismiss();
        // A null reply skips the code check and only shows a network alert.
        if (ret == null) {
            DialogUtil.getDialogUtil().alert(this.listener.activity,
                    "出错啦，请检查网络是否畅通");
            return;
        }
        if (ret.getCode() == 200) {
            this.user.setEmail(this.email);
            XYApplication.getInstance().setLoginUser(this.user);
            Toast.makeText(this.listener.activity.getApplication(), "密保邮箱设置成功",
                    Toast.LENGTH_LONG).show();

            this.listener.activity.finish();
        } else {
            DialogUtil.getDialogUtil().alert(this.listener.activity,
                    ret.getMessage());
        }
    }

    @Override
    public void onComplete(TypeData<String> result) {
        handleResult(result);
    }
}
