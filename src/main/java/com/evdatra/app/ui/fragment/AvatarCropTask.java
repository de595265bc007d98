/*
 * Run through ThreadPool by MoreFragment.startCrop, it shrinks the chosen picture, saves it as a
 * temp file, and reads that file back as a bitmap.
 */
package com.evdatra.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.ImageUtils;

class AvatarCropTask implements Runnable {
    private final String avatarPath;
    final MoreFragment fragment;

    AvatarCropTask(MoreFragment fragment, String avatarPath) {
        this.fragment = fragment;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        String crop_path = ImageUtils.saveToTemp(ImageUtils.decodeSampled(avatarPath, 720), avatarPath);
        final Bitmap bitmap = BitmapFactory.decodeFile(crop_path);
        // The upload is posted to XYApplication.handler instead of being started here, and it
        // sends the saved file path rather than the bitmap.
        XYApplication.handler.post(new AvatarUploadTask(this, crop_path, bitmap));
    }
}
