/*
 * Gson TypeToken that captures the generic type List<Topic>, so the element type survives erasure
 * when topic lists are deserialized.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Topic;

import java.util.List;

class TopicListTypeToken extends TypeToken<List<Topic>> {
    final TopicListActivity activity;

    TopicListTypeToken(TopicListActivity activity) {
        this.activity = activity;
    }
}
