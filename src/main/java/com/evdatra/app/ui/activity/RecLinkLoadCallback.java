package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

import java.util.List;

/**
 * Replaces the recommended links with the server's and caches them under "link_rec_cache".
 */
class RecLinkLoadCallback extends ResultCallback<TypeData<List<Link>>> {
	final RecActivity activity;

	RecLinkLoadCallback(RecActivity activity) {
		this.activity = activity;
	}

	public void handleRecLinks(TypeData<List<Link>> data) {
		// Null or empty results keep the shown list and the cache as they are.
		if (data == null)
			return;
		List<Link> links = data.getInfo();
		if (links == null || links.size() == 0)
			return;

		PrefUtils.putString("link_rec_cache", JsonUtils.toJson(links));
		activity.links.clear();
		activity.links.addAll(links);
		activity.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onComplete(TypeData<List<Link>> data) {
		handleRecLinks(data);
	}
}
