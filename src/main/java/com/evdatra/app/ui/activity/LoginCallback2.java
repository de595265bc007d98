package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class LoginCallback2 extends ResultCallback<TypeData<User>> {
    final RegisterActivity activity;

    LoginCallback2(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void handleLoginResult(TypeData<User> type_data) {
        SimpleHUD.dismiss();
        if (type_data == null) {
            DialogUtil.getDialogUtil().alert(this.activity, "登录失败，网络错误");
        } else if (type_data.getCode().intValue() != 200) {
            DialogUtil.getDialogUtil().alert(this.activity, type_data.getMessage());
        } else {
            this.activity.finish();
        }
    }

    @Override
    public void onComplete(TypeData<User> rsp) {
        handleLoginResult((TypeData) rsp);
    }
}
