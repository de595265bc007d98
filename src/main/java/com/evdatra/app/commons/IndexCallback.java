/*
 * Receives a chosen index; ActionSheet's confirm row always reports 0.
 */
package com.evdatra.app.commons;

public interface IndexCallback {

	void onSelected(int i);
}
