/*
 * Adds nothing beyond BaseActivity's onCreate and sets no layout.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;

public class SearchResultActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
