/*
 * Reacts to a drawn gesture by either setting a new password from two matching drawings or
 * checking one drawing against the stored password. Each setting step opens a fresh
 * GuestureActivity and finishes the current one, so the static newPwd carries the first drawing
 * from one screen to the next.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.view.PasswordInputListener;

/**
 * 手势密码回调
 */
class GesturePasswordListener implements PasswordInputListener {
	final GuestureActivity activity;

	GesturePasswordListener(GuestureActivity guestureactivity) {
		this.activity = guestureactivity;
	}
	@Override
    public void onPasswordInput(String content) {
        // Set mode applies when isSet holds and either no confirmation step is pending or no
        // password exists yet.
        if (activity.isSet && (!activity.setPwdConfirm || activity.pwd == null)) {
            // When the second drawing matches the first, it is saved under the PWD key and newPwd
            // is cleared for the next setup.
            if (null != GuestureActivity.newPwd && GuestureActivity.newPwd.equals(content)) {
                PrefUtils.putString(GuestureActivity.PWD, content);

                XYApplication.isAppActive = true;
                GuestureActivity.newPwd = null;
                Toast.makeText(activity.getApplicationContext(),
                        "手势密码设置成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Intent intent = new Intent(activity, GuestureActivity.class);

                // A mismatch throws away the first drawing, so the relaunched screen starts over
                // without the confirm flag.
                if (null != GuestureActivity.newPwd) {
                    Toast.makeText(activity.getApplicationContext(),
                            "与上次绘制的不一致，请重新绘制手势密码", Toast.LENGTH_SHORT).show();
                    GuestureActivity.newPwd = null;
                } else {
                    GuestureActivity.newPwd = content;
                    intent.putExtra("confirm", true);
                    Toast.makeText(activity.getApplicationContext(),
                            "请再次绘制一次手势密码", Toast.LENGTH_SHORT).show();

                }
                intent.putExtra("set", true);

                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            if (activity.pwd != null && activity.pwd.equals(content)) {
                XYApplication.isAppActive = true;
                // After a correct drawing with setPwdConfirm, a set-mode screen is opened so a new
                // gesture can be drawn.
                if (activity.setPwdConfirm) {
                    Intent intent = new Intent(activity, GuestureActivity.class);
                    intent.putExtra("set", true);
                    activity.startActivity(intent);
                }
                activity.finish();
            } else {
                // A wrong drawing only shows a toast, and the activity stays open for another try.
                Toast.makeText(activity.getApplicationContext(),
                        "手势密码错误，请重试，如果忘记可以卸载后重装应用", Toast.LENGTH_LONG)
                        .show();
            }
        }
	}
}
