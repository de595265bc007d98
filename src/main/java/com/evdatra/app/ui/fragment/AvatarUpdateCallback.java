/*
 * Handles the reply to the User/update_avatar request, the last step of an avatar change. On
 * failure it shows an error message. On success it puts the new bitmap in the fragment's avatar
 * view, stores the uploaded avatar value on the login user and broadcasts "avatar_update" with
 * that user.
 */
package com.evdatra.app.ui.fragment;

import android.graphics.Bitmap;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

import java.util.List;

class AvatarUpdateCallback extends ResultCallback<TypeData<String>> {
    /**
     * Package-visible so the chain uploadCallback.uploadTask.cropTask.fragment can reach
     * MoreFragment.
     */
    final AvatarUploadCallback uploadCallback;
    private final TypeData<List<String>> uploadData;
    private final Bitmap bitmap;

    AvatarUpdateCallback(AvatarUploadCallback uploadCallback, Bitmap bitmap,
                         TypeData<List<String>> uploadData) {
        this.uploadCallback = uploadCallback;
        this.bitmap = bitmap;
        this.uploadData = uploadData;
    }

    /**
     * 更新头像
     */
    public void handleUpdateResult(TypeData<String> result) {
        // Dismisses the loading HUD, which AvatarUploadCallback leaves open on its success path.
        SimpleHUD.dismiss();
        if (result == null || result.getCode() != 200) {
            SimpleHUD.showErrorMessage(uploadCallback.uploadTask.cropTask.fragment.getActivity(), "头像上传失败");
        } else {
            uploadCallback.uploadTask.cropTask.fragment.avatarView.setImageBitmap(bitmap);
            User user = XYApplication.getInstance().getLoginUser();
            // The avatar value comes from the earlier upload response, not from this reply.
            user.setAvatar(uploadData.getInfo().get(0));
            XYApplication.getInstance().setLoginUser(user);
            BroadcastUtils.sendBroadcast(XYApplication.getInstance(), "avatar_update", user);
        }
    }

    @Override
    public void onComplete(TypeData<String> result) {
        handleUpdateResult(result);
    }
}
