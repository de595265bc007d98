package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.commons.http.RequestCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The IP lookup's reply, a JSON object such as {"ret":1,"province":"湖南","city":"长沙",...}. Its
 * city is looked up with Forum/search; CityForumSearchCallback makes the first hit the city forum.
 * No city, an unreadable reply or a failed lookup leave the home list without a city forum.
 */
class CityForumCallback extends RequestCallBack<String> {
  final ForumFragment fragment;

  CityForumCallback(ForumFragment forumFragment) {
    super();
    fragment = forumFragment;
  }

  @Override
  public void onSuccess(String result) {
    String city = null;
    try {
      city = new JSONObject(result).optString("city");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (StringUtils.isNotEmpty(city)) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("kw", city);
      ApiClient.sendRequest("Forum", "search", params, new CityForumSearchCallback(fragment));
    }
  }
}
