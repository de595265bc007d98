/*
 * Shows page JavaScript alerts in the app's own dialog instead of the WebView's default one.
 */
package com.evdatra.app.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdatra.app.ui.widget.DialogUtil;

class WebJsAlertClient extends WebChromeClient {
    final WebViewActivity activity;

    WebJsAlertClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        DialogUtil.getDialogUtil().alert(activity, message);
        // Confirming at once lets the script continue without waiting for the dialog, and
        // returning true marks the alert as handled.
        result.confirm();
        return true;
    }

}
