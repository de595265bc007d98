package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Topic;

import java.util.List;

/**
 * Gson type token that carries the generic type List<Topic> of PublicTopicListActivity's cache.
 */
class PublicTopicCacheParser extends TypeToken<List<Topic>> {
    final PublicTopicListActivity activity;

    PublicTopicCacheParser(PublicTopicListActivity activity) {
        this.activity = activity;
    }
}
