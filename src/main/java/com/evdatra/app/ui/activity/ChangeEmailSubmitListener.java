/*
 * Checks the typed email through the activity's validator. An invalid email only shows an alert
 * and sends nothing. A valid one shows a loading HUD and sends a User/change_email request, whose
 * reply goes to ChangeEmailCallback together with the user and the email.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.User;

import java.util.HashMap;
import java.util.Map;

class ChangeEmailSubmitListener implements View.OnClickListener {
    private final User user;
    final ChangeEmailActivity activity;
    ChangeEmailSubmitListener(ChangeEmailActivity activity, User user) {

        this.activity = activity;
        this.user = user;
    }

    public void onClick(View v) {
        final String email = activity.emailEt.getText().toString();
        if (!activity.isValidEmail(email)) {
            DialogUtil.getDialogUtil().alert(activity,
                    "请输入正确的邮箱");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            // ChangeEmailCallback dismisses this HUD when the reply arrives, whatever the result.
            SimpleHUD.showLoadingMessage(activity, "设置中", true);
            ApiClient.sendRequest("User", "change_email",
                    params, new ChangeEmailCallback(this, this.user, email));
        }
    }
}
