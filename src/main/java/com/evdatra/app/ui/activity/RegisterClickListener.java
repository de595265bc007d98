/*
 * Validates the registration form and sends the User/register request. The checks run in a fixed
 * order and the first failure shows an alert and stops, so one problem is reported per tap. When
 * all checks pass, the form values and the device CPU string are sent with a loading HUD shown,
 * and RegisterCallback takes over.
 */
package com.evdatra.app.ui.activity;

import android.os.Build;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // Refuse registration from emulators
        if (Build.BRAND.contains("generic") || Build.MODEL.contains("SDK") || XYApplication.getInstance().getCpuType().contains("x86")) {
            DialogUtil.getDialogUtil().alert(this.activity, "请使用真实手机注册");
            return;
        }
        String usernameStr = this.activity.usernameEt.getText().toString();
        String pwdStr = this.activity.passwordEt.getText().toString();
        String confirmPwdStr = this.activity.confirmPasswordEt.getText().toString();
        String inviteStr = this.activity.inviteEt.getText().toString();
        // Gender is 1 when the male button is checked and 0 otherwise.
        int gender = this.activity.maleBtn.isChecked() ? 1 : 0;
        if (StringUtils.isEmpty(usernameStr)) {
            DialogUtil.getDialogUtil().alert(this.activity, "请输入用户名");
        } else if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(usernameStr).find()) {
            DialogUtil.getDialogUtil().alert(this.activity, "用户名不能输入特殊字符");
        } else if (usernameStr.length() < 3) {
            DialogUtil.getDialogUtil().alert(this.activity, "用户名长度不能小于3位");
        } else if (StringUtils.isEmpty(pwdStr)) {
            DialogUtil.getDialogUtil().alert(this.activity, "请输入密码");
        } else if (pwdStr.length() < 6) {
            DialogUtil.getDialogUtil().alert(this.activity, "密码不能小于6位");
        } else if (StringUtils.isEmpty(confirmPwdStr)) {
            DialogUtil.getDialogUtil().alert(this.activity, "请再次输入密码");
        } else if (pwdStr.equals(confirmPwdStr)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("username", usernameStr);
            params.put("password", pwdStr);
            params.put("gender", gender);
            // The invite code and the email are sent as typed, even when empty.
            params.put("fuid", inviteStr);
            params.put("email", this.activity.emailEt.getText().toString());
            params.put("cpu", XYApplication.getInstance().getCpuString());
            // The HUD stays up until RegisterCallback dismisses it.
            SimpleHUD.showLoadingMessage(this.activity, "注册中", true);
            // The username and password go to the callback so it can log in after a successful
            // reply.
            ApiClient.sendRequest("User", "register", params, new RegisterCallback(this, usernameStr, pwdStr));
        } else {
            DialogUtil.getDialogUtil().alert(this.activity, "两次密码输入不一致");
        }
    }
}
