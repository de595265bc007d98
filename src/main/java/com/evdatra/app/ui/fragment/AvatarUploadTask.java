/*
 * Posted by AvatarCropTask, it uploads the saved temp file as a one-element list under the
 * "avatar" name. It passes the bitmap to AvatarUploadCallback so the bitmap can be shown after
 * success.
 */
package com.evdatra.app.ui.fragment;

import android.graphics.Bitmap;

import com.evdatra.app.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AvatarUploadTask implements Runnable {
    final AvatarCropTask cropTask;
    private final String avatarPath;
    private final Bitmap bitmap;

    AvatarUploadTask(AvatarCropTask cropTask, String avatarPath, Bitmap bitmap) {
        this.cropTask = cropTask;
        this.avatarPath = avatarPath;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        List<File> files = new ArrayList<File>();
        files.add(new File(avatarPath));
        ApiClient.uploadFiles("avatar", files, new AvatarUploadCallback(
                this, bitmap));
    }
}
