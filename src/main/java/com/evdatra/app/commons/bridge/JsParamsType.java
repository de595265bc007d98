package com.evdatra.app.commons.bridge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclass so Gson can capture Map<String, Object> for a call's parameters.
 */
class JsParamsType extends TypeToken<Map<String, Object>> {
}
