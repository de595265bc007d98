/*
 * Gson type token for List<Link>, so JSON can be parsed into a typed list of links; it keeps a
 * reference to its activity.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Link;

import java.util.List;

class LinkListTypeToken extends TypeToken<List<Link>> {
	final AppCenterActivity activity;

	LinkListTypeToken(AppCenterActivity activity) {
		this.activity = activity;
	}
}
