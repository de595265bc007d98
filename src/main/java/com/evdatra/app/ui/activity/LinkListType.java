/*
 * Gson TypeToken subclass that keeps the generic type List<Link> available at runtime for JSON
 * parsing, and holds its activity.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Link;

import java.util.List;

class LinkListType extends TypeToken<List<Link>> {
    final VideoHighCategoryActivity activity;

    LinkListType(VideoHighCategoryActivity activity) {
        super();
        this.activity = activity;
    }
}
