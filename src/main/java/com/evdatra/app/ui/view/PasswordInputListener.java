package com.evdatra.app.ui.view;

/**
 * Told by ContentView when a gesture is finished.
 */
public interface PasswordInputListener {

	/**
	 * @param password the indexes (0 to 8, row by row) of the points drawn, in drawing order
	 */
	void onPasswordInput(String password);
}
