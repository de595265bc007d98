/*
 * Routes link taps in the topic-detail WebView. An image-viewer scheme opens ShowImagesActivity,
 * forum topic links open TopicDetailActivity for their tid, and other off-site links go to an
 * external app. shouldOverrideUrlLoading always returns true, so the WebView never navigates to a
 * tapped URL itself.
 */
package com.evdatra.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdatra.app.commons.ParamUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class TopicDetailWebViewClient extends WebViewClient {
    final TopicDetailActivity activity;

    TopicDetailWebViewClient(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links under the site prefix skip all routing and reach the final return true, so tapping
        // them does nothing.
        if (!url.startsWith("http://www.forum.example/"))//站内链接不跳转，其余链接在这里处理
        {
            if (url.startsWith("ima-api:action=showImage&data=")) {
                try {
                    // The payload is parsed as raw JSON first, then URL-decoded as UTF-8 and
                    // parsed again. If both parses fail, data stays null and the outer catch ends
                    // handling with nothing opened.
                    String dataStr = url.substring("ima-api:action=showImage&data=".length());
                    JSONObject data = null;
                    try {
                        data = new JSONObject(dataStr);
                    } catch (Exception e) {
                        try {
                            data = new JSONObject(URLDecoder.decode(dataStr, "UTF-8"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // index defaults to 0 when absent; a missing urls key throws and is caught
                    // below.
                    int index = data.optInt("index");
                    String urlStr = data.getString("urls");
                    String[] urls = urlStr.split(",");
                    Intent intent = new Intent(activity, ShowImagesActivity.class);
                    intent.putExtra("index", 0); // the list below already starts at the tapped image
                    ArrayList<String> imgUrls = new ArrayList<String>();
                    // Only URLs from index onward are kept, which is why the index extra is 0;
                    // e.g. index 2 with "a,b,c,d" gives [c, d]. An index past the end gives an
                    // empty list.
                    for (int i = 0; i < urls.length; i++) {
                        if (i >= index) {
                            imgUrls.add(urls[i]);
                        }
                    }
                    intent.putStringArrayListExtra("urls", imgUrls);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            //判断一下可以跳到app内帖子
            if (url.contains("m=Forum&c=Topic&a=detail&tid=")) {
                // The contains check guarantees at least one match, so tids is never empty here.
                // Only the first tid is used, and its digit group may be empty when it reaches
                // ParamUtils.toLong.
                Pattern p = Pattern.compile("m=Forum&c=Topic&a=detail&tid=([0-9]*)");
                Matcher m = p.matcher(url);
                ArrayList<String> tids = new ArrayList<String>();
                while (m.find()) {
                    tids.add(m.group(1));
                }
                if (tids.size() > 0) {
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("tid", ParamUtils.toLong(tids.get(0)));
                    activity.startActivity(intent);
                    return true;
                }
            }

            // Every other link goes to whichever app handles ACTION_VIEW for its URI; with none it
            // is dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
