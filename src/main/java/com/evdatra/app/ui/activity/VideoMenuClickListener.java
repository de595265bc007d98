/*
 * Acts on the play-or-download dialog built by VideoMenuCallback. Index 0 plays the map's "url"
 * entry in an external video player. Any other index downloads that address through
 * DownloadManager, titled with the video's title.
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
import java.util.HashMap;

class VideoMenuClickListener implements DialogInterface.OnClickListener {
    final VideoMenuCallback host;
    private final HashMap<String,String> urlMap;
    private final VideoInfo videoInfo;

    VideoMenuClickListener(VideoMenuCallback host, HashMap<String, String> urlMap, VideoInfo videoInfo) {
        this.host = host;
        this.urlMap = urlMap;
        this.videoInfo = videoInfo;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            // The activity is marked as watching before the external player starts.
            host.activity.watch = true;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(urlMap.get("url"));
            intent.setDataAndType(uri, "video/mp4");
            host.activity.startActivity(intent);
        } else {
            // The download source is the resolved "url" entry, not the VideoInfo, which supplies
            // only the title.
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(urlMap.get("url")));
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            req.setTitle(videoInfo.getTitle());
            File folder = new File(XYApplication.APP_DATA_DIR + "/videos/");
            if (!folder.isDirectory()) {
                // Only the final path segment is created, so APP_DATA_DIR must already exist.
                folder.mkdir();
            }
            // Files are named by the current millisecond, for example videos/123456789.mp4, which
            // keeps successive downloads apart.
            req.setDestinationUri(Uri.fromFile(new File(XYApplication.APP_DATA_DIR + "/videos/" + System.currentTimeMillis() + ".mp4")));
            DownloadManager downloadManager= (DownloadManager) host.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(req);
        }
    }
}
