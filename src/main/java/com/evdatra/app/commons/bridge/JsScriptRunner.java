package com.evdatra.app.commons.bridge;

import android.webkit.WebView;

/**
 * Evaluates a script in the page on the main thread.
 */
class JsScriptRunner implements Runnable {
    private final WebView webView;
    private final String script;

    JsScriptRunner(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        webView.evaluateJavascript(script, null);
    }
}
