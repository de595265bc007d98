/*
 * Carries one page call, with its API name, parameter JSON and call id, onto the main thread,
 * where run passes it to JsBridge.dispatch to find the handler that names the API.
 */
package com.evdatra.app.commons.bridge;

/**
 * Runs one page call on the main thread.
 */
class JsCallRunner implements Runnable {
    final JsBridge bridge;
    private final String api;
    private final String params;
    private final String id;

    JsCallRunner(JsBridge bridge, String api, String params, String id) {
        this.bridge = bridge;
        this.api = api;
        this.params = params;
        this.id = id;
    }

    @Override
    public void run() {
        bridge.dispatch(api, params, id);
    }
}
