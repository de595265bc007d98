/*
 * Handles the file-upload reply from AvatarUploadTask. On failure it dismisses the loading HUD and
 * shows the server message. On success it sends the first returned string as the "avatar"
 * parameter of a User/update_avatar request, and the HUD stays open for AvatarUpdateCallback to
 * close.
 */
package com.evdatra.app.ui.fragment;

import android.graphics.Bitmap;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AvatarUploadCallback extends ResultCallback<TypeData<List<String>>> {
    final AvatarUploadTask uploadTask;
    private final Bitmap bitmap;

    AvatarUploadCallback(AvatarUploadTask uploadTask, Bitmap bitmap) {
        this.uploadTask = uploadTask;
        this.bitmap = bitmap;
    }

    /**
     * 处理头像上传结果
     */
    public void handleUploadResult(TypeData<List<String>> result) {
        // getCode is checked for null before the comparison with 200, so a reply with no code
        // counts as a failure.
        if (result.getCode() == null || result.getCode() != 200) {
            SimpleHUD.dismiss();
            SimpleHUD.showErrorMessage(uploadTask.cropTask.fragment.getActivity(), result.getMessage());
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            // Only the first entry of the returned list is used.
            params.put("avatar", result.getInfo().get(0));
            ApiClient.sendRequest("User", "update_avatar", params,
                    new AvatarUpdateCallback(this,
                            bitmap, result));
        }
    }

    @Override
    public void onComplete(TypeData<List<String>> result) {
        handleUploadResult(result);
    }
}
