/*
 * Handles the app-links response for AppCenterActivity: a non-empty list is cached as JSON in
 * preferences under "link_apps_cache", copied into the activity's links list in place and shown by
 * refreshing its adapter.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class AppLinksCallback extends ResultCallback<TypeData<List<Link>>> {	
	final AppCenterActivity activity;

	AppLinksCallback(AppCenterActivity appcenteractivity) {
		this.activity = appcenteractivity;
	}
		
	public void handleAppLinks(TypeData<List<Link>> data)
	{
		if (data == null)
			return;
		List<Link> links = data.getInfo();
		// A null or empty list returns here, so both the shown links and the cached copy stay as
		// they were.
		if ((links == null) || (links.size() == 0))
			return;
		
		PrefUtils.putString("link_apps_cache",
				JsonUtils.toJson(data.getInfo()));
		activity.links.clear();
		activity.links.addAll(links);
		
		activity.mAdapter.notifyDataSetChanged();	
	}

	@Override
	public void onComplete(TypeData<List<Link>> data) {
		handleAppLinks(data);
	}

}
