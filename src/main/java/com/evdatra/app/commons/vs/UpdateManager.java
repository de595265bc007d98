package com.evdatra.app.commons.vs;

import android.content.Context;

import com.evdatra.app.api.ApiClient;

/**
 * Update check. The newest version code and its download address come with the site config
 * (Site/config), which stays cached in ApiClient for the other screens.
 */
public class UpdateManager {

	private static final UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getUpdateManager() {
		return updateManager;
	}

	/**
	 * Offers the download when the server has a newer version than this app.
	 *
	 * @param showMsg also tell the user when the app is current or the check failed (false at app
	 *                start, true from the settings screen); a check the user asks for always asks the
	 *                server, since a cached config answers with the version it had
	 */
	public void checkAppUpdate(Context context, boolean showMsg) {
		if (showMsg) {
			ApiClient.sendRequest("Site", "config", null, new UpdateCheckCallback(context, true));
		} else {
			ApiClient.fetchSiteConfig(new UpdateCheckCallback(context, false));
		}
	}
}
