/*
 * Handles the login response for LoginActivity: the progress HUD is dismissed first, then a
 * failure shows an alert and a success closes the screen.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class LoginCallback extends ResultCallback<TypeData<User>> {
	final LoginActivity activity;

	LoginCallback(LoginActivity loginactivity) {
		this.activity = loginactivity;
	}

    public void handleLogin(TypeData<User> data)
    {
    	SimpleHUD.dismiss();
    	if(data == null) 
        {
        	DialogUtil.getDialogUtil().alert(activity, "登录失败，网络错误");
        } 
        else if(data.getCode() != 200) 
        {
        	DialogUtil.getDialogUtil().alert(activity, data.getMessage());
        } else 
        {
        	activity.finish();            
        }
    }

    @Override
	public void onComplete(TypeData<User> data) {
        handleLogin(data);
	}
}
