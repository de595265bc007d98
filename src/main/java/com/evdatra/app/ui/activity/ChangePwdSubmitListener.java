/*
 * Checks the two password fields in a fixed order and stops at the first failure with an alert.
 * Only when every check passes does it show a loading HUD and send a User/change_pwd request,
 * whose reply ChangePwdCallback handles.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

class ChangePwdSubmitListener implements View.OnClickListener {
     final ChangePwdActivity activity;
    ChangePwdSubmitListener(ChangePwdActivity activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        final String password = activity.pwd01Et.getText().toString();
        final String confirmPassword = activity.pwd02Et.getText().toString();
        if (StringUtils.isEmpty(password)) {
            DialogUtil.getDialogUtil().alert(activity, "请输入新密码");
        } else if (password.length() < 6) {
            DialogUtil.getDialogUtil().alert(activity,
                    "密码长度不能小于6位");
        } else if (StringUtils.isEmpty(confirmPassword)) {
            DialogUtil.getDialogUtil().alert(activity,
                    "请再次输入密码");
        } else if (!password.equals(confirmPassword)) {
            DialogUtil
                    .getDialogUtil()
                    .alert(activity,
                            "两次输入的密码不一致");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("password", password);
            SimpleHUD.showLoadingMessage(activity, "修改中", true);
            ApiClient.sendRequest("User", "change_pwd",
                    params, new ChangePwdCallback(this));
        }
    }
}
