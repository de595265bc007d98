/*
 * Gson TypeToken subclass that captures the generic type List of Topic for JSON parsing.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Topic;

import java.util.List;

class TopicListType extends TypeToken<List<Topic>> {
    final FollowTopicListActivity activity;

    TopicListType(FollowTopicListActivity activity) {
        this.activity = activity;
    }
}
