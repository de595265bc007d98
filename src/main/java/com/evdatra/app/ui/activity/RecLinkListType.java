package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Link;

import java.util.List;

/**
 * Gson type token for the cached recommended links under "link_rec_cache".
 */
class RecLinkListType extends TypeToken<List<Link>> {
	final RecActivity activity;

	RecLinkListType(RecActivity activity) {
		this.activity = activity;
	}
}
