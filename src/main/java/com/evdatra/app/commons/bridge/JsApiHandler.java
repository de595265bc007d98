package com.evdatra.app.commons.bridge;

import java.util.Map;

/**
 * 网页脚本可调用的接口：getApiNames 列出接口名，JsBridge 把同名调用交给 invoke。
 */
public interface JsApiHandler {

    /** The API names this handler answers. */
    String[] getApiNames();

    /**
     * One call from the page: its API name, its parameters and its call id. Answer with
     * bridge.sendResult(id, result) when the call has a result.
     */
    void invoke(JsBridge bridge, String api, Map<String, Object> params, String id);
}
