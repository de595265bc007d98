/*
 * Handles the reply to the change-password request sent by ChangePwdSubmitListener. The loading
 * HUD is hidden first in every case. A null reply gives a network alert, code 200 shows a success
 * toast and closes the screen, and any other code shows an alert with the server's message.
 */
package com.evdatra.app.ui.activity;

import android.widget.Toast;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

class ChangePwdCallback extends ResultCallback<TypeData<String>> {
    final ChangePwdSubmitListener listener;
     ChangePwdCallback(ChangePwdSubmitListener listener) {

        this.listener = listener;
    }

    public void handleResult(TypeData<String> ret) {
        SimpleHUD.dismiss();

        if (ret == null) {
            DialogUtil.getDialogUtil().alert(listener.activity,
                    "出错啦，请检查网络是否畅通");
            return;
        }
        if (ret.getCode() == 200) {
            // The toast uses the application context, so it can still show after the activity is
            // finished on the next line.
            Toast.makeText(listener.activity.getApplication(), "密码修改成功",
                    Toast.LENGTH_LONG).show();
            listener.activity.finish();
        } else {
            DialogUtil.getDialogUtil().alert(listener.activity,
                    ret.getMessage());
        }
    }

    @Override
    public void onComplete(TypeData<String> result) {
        handleResult(result);
    }
}
