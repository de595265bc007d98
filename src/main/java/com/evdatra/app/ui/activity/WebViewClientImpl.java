/*
 * Tracks page loading for the web activity. A page start launches a 15-second progress timer with
 * 50 ms ticks and shows the bar. A page finish cancels the timer and resets the shared progress.
 * URLs containing .apk go to an external app, and other http addresses are recorded as currentUrl
 * for the menu.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The timer is created once and restarted on each later page start.
        if (activity.mTimer == null) {
            activity.mTimer = new WebProgressTimer(activity, 15000, 50);
        }

        activity.mTimer.start();

        activity.progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.mTimer.cancel();
        // Resetting progress to 0 lets the next page's timer count up from the start.
        activity.progress = 0;
        activity.progressbar.setProgress(100);
        activity.progressbar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // APK links are handed to an external viewer
        if (url != null && url.contains(".apk")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            // Returning true stops the WebView from loading the link itself.
            return true;
        } else {
            if (url != null && url.startsWith("http")) {
                activity.currentUrl = url;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
