/*
 * Gson TypeToken subclass whose generic supertype records List of Favorite, so JSON can be parsed
 * into that type.
 */
package com.evdatra.app.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.Favorite;

import java.util.List;

class FavListType extends TypeToken<List<Favorite>> {
    final FavListActivity activity;

    FavListType(FavListActivity favlistactivity) {
        this.activity = favlistactivity;
    }
}
