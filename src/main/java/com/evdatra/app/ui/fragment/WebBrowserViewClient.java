/*
 * Keeps link navigation inside the browser fragment's web view. Every URL a page asks to open is
 * loaded into that same view rather than an outside app. onPageFinished only defers to the default
 * behaviour.
 */
package com.evdatra.app.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebBrowserViewClient extends WebViewClient {
  final WebViewBrowserFragment fragment;

  WebBrowserViewClient(WebViewBrowserFragment webViewBrowserFragment) {
    fragment = webViewBrowserFragment;
  }

  @Override
  public void onPageFinished(WebView webview, String url) {
    super.onPageFinished(webview, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webview, String url) {
    webview.loadUrl(url);
    // 如果不需要其他对点击链接事件的处理返回true，否则返回false
    return true;
  }
}
