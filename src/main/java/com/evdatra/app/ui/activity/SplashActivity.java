/*
 * Closes itself as soon as it is created, without setting any layout.
 */
package com.evdatra.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
