package com.evdatra.app.commons.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object the page sees as window.JsBridge. The WebView calls it on its own thread, so each call
 * is moved to the main thread.
 */
public class JsBridgeInterface {
    final JsBridge bridge;

    JsBridgeInterface(JsBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invoke(String api, String params, String id) {
        bridge.mainHandler.post(new JsCallRunner(bridge, api, params, id));
    }
}
