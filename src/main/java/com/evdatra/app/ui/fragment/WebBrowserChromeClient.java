/*
 * Shows JavaScript alerts from the browser fragment's web view in the app's own dialog and
 * confirms them at once. Returning true means the web view shows no dialog of its own.
 */
package com.evdatra.app.ui.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdatra.app.ui.widget.DialogUtil;

class WebBrowserChromeClient extends WebChromeClient {
  final WebViewBrowserFragment fragment;

  WebBrowserChromeClient(WebViewBrowserFragment webViewBrowserFragment) {
    fragment = webViewBrowserFragment;
  }

  @Override
  public boolean onJsAlert(WebView web, String title, String message, JsResult jsResult) {
    DialogUtil.getDialogUtil().alert(fragment.getActivity(), message);
    jsResult.confirm();
    return true;
  }
}
