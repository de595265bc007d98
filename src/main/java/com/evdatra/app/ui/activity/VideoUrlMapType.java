/*
 * Gson TypeToken subclass that lets the menu callback parse a response into a HashMap of strings.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class VideoUrlMapType extends TypeToken<HashMap<String, String>> {
    final VideoMenuCallback host;

    VideoUrlMapType(VideoMenuCallback host) {
        super();
        this.host = host;
    }
}
