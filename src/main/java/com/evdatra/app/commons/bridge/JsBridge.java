package com.evdatra.app.commons.bridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evdatra.app.commons.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与应用之间的桥。
 * The page calls {@code window.JsBridge.invoke(api, JSON.stringify(params), id)}; the call goes,
 * on the main thread, to the registered handler whose getApiNames() holds the name. A result is
 * sent back by calling the page's {@code onJsBridgeResult(id, result)}.
 */
public class JsBridge {

    /** Name of the script interface object in the page. */
    public static final String INTERFACE_NAME = "JsBridge";

    /** Page function that receives results. */
    public static final String RESULT_FUNCTION = "onJsBridgeResult";

    private final WebView webView;
    private final List<JsApiHandler> handlers = new ArrayList<JsApiHandler>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridgeInterface(this), INTERFACE_NAME);
    }

    public void registerHandler(JsApiHandler handler) {
        handlers.add(handler);
    }

    /**
     * Hands one call to the first handler that names the API. A call no handler names is dropped.
     */
    void dispatch(String api, String paramsJson, String id) {
        Map<String, Object> params = JsonUtils.fromJson(paramsJson, new JsParamsType());
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        for (JsApiHandler handler : handlers) {
            if (Arrays.asList(handler.getApiNames()).contains(api)) {
                handler.invoke(this, api, params, id);
                return;
            }
        }
    }

    /**
     * Answers the page's call {@code id} with the result map (null is sent as null).
     */
    public void sendResult(String id, Map<String, Object> result) {
        String script = RESULT_FUNCTION + "(" + JsonUtils.toJson(id) + ","
                + JsonUtils.toJson(result) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new JsScriptRunner(webView, script));
        }
    }
}
