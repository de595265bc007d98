/*
 * Handles the play-or-download choice for one video. Index 0 plays its link in an external player,
 * and any other index queues the link with the system DownloadManager. The activity is reached
 * through menu.owner.activity.
 */
package com.evdatra.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evdatra.app.XYApplication;
import com.evdatra.app.vo.VideoInfo;

import java.io.File;

class VideoChoiceListener implements DialogInterface.OnClickListener {
    private final VideoInfo videoInfo;
    final VideoPermissionCallback menu;
    VideoChoiceListener(VideoPermissionCallback menu, VideoInfo videoInfo) {
        this.menu = menu;
        this.videoInfo = videoInfo;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            // The activity's watch flag is set before control passes to the external player.
            menu.owner.activity.watch = true;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(videoInfo.getLink());
            // Typing the data as video/mp4 lets the system offer apps that can play video for the
            // link.
            intent.setDataAndType(uri, "video/mp4");
            menu.owner.activity.startActivity(intent);
        } else {
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(videoInfo.getLink()));
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            req.setTitle(videoInfo.getTitle());
            File folder = new File(XYApplication.APP_DATA_DIR + "/videos/");
            if (!folder.isDirectory()) {
                // mkdir creates only the last directory, so APP_DATA_DIR must already exist for
                // the videos folder to be made.
                folder.mkdir();
            }
            // Each file is named by the current millisecond, for example videos/123456789.mp4, so
            // repeated downloads normally get distinct names.
            req.setDestinationUri(Uri.fromFile(new File(XYApplication.APP_DATA_DIR + "/videos/" + System.currentTimeMillis() + ".mp4")));
            DownloadManager downloadManager= (DownloadManager) menu.owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(req);
        }
    }

}
