/*
 * Callback contract with a plain event method and one carrying a data map.
 */
package com.evdatra.app.b;

import java.util.Map;

public interface ScreenCallback {

	void onEvent();

	void onEventWithData(Map<String, Object> dataObject);
}
