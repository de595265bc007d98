/*
 * Builds and sends signed form POST requests to the server's module and action API, and offers
 * static helpers for forum follows, login, user info, message rejects, site config and multi-file
 * upload. Every helper goes through sendRequest. It builds the URL with a sign, device id,
 * timestamp and token, posts device fields plus the caller's parameters, and enqueues the call on
 * a shared OkHttp client; ApiResponseCallback handles the response. The callbacks share the static
 * decrypt key, cached site config, forum list and main-thread handler. An upload needs the site
 * config first, then an upload sign, then posts the files one at a time.
 */
package com.evdatra.app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.evdatra.app.AppSettings;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.Md5Utils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.log.Logger;
import com.evdatra.app.commons.log.LoggerFactory;
import com.evdatra.app.commons.http.Params;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.signtool.SignTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ApiClient {

    static Logger log = LoggerFactory.getLogger(ApiClient.class);

    /**
     * One list instance is kept for the whole app; setForumList replaces its contents, not the
     * reference, so anyone holding the result of getForumList sees updates.
     */
    private static List<Forum> forumList = new ArrayList<>();

    /**
     * Last site config received, set by SiteConfigCallback and read by uploads and
     * fetchSiteConfig; null until the first config response arrives.
     */
    static TypeData<SiteInfo> siteInfo;
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * First 8 characters of the SignTool key, filled on the first sendRequest; ApiResponseCallback
     * decrypts responses with it, so it is set before any request is enqueued.
     */
    static String apiKey;
    /**
     * Handler on the main looper, used to hand results to callbacks on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Zero means not read yet; if the lookup fails it stays zero and the next call tries again.
     */
    private static int cachedVersionCode = 0;

    public static int getVersionCode() {
        try {
            if (cachedVersionCode == 0) {
                Context context = XYApplication.getInstance();
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                cachedVersionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return cachedVersionCode;
    }

    public static void followForum(int fid) {
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);

        // The result only triggers a follow-change broadcast; there is no caller callback.
        sendRequest("Forum", "follow", params,
                new FollowCallback());
    }

    public static void rejectMsgUser(long uid, int type,
                                      ResultCallback<TypeData<List<String>>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);

        // On success RejectListCallback caches the list for the logged-in user before passing it
        // to callback.
        sendRequest("Msg", "reject", params,
                new RejectListCallback(callback));
    }

    public static void fetchUserInfo(final ResultCallback<TypeData<User>> callback) {
        // With null params only the device fields are posted.
        sendRequest("User", "info", null,
                new UserInfoCallback(callback));
    }

    public static void fetchUploadSign(String bucket,
                                       final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bucket", bucket);

        // UploadSignCallback turns the sign response into a query string, or null on failure.
        sendRequest("Upload", "sign", params,
                new UploadSignCallback(callback));
    }


    public static void login(String username, String password,
                             final ResultCallback<TypeData<User>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        // LoginCallback stores the returned token and then fetches user info, so callback receives
        // a TypeData<User> rather than the token response.
        sendRequest("User", "login", params,
                new LoginCallback(callback));
    }

    /**
     * The callback's generic type argument decides how the response JSON is parsed, and onComplete
     * runs on the main thread unless the session has expired.
     */
    public static <T> void sendRequest(String module, String action,
                                       Map<String, Object> paramMap, final ResultCallback<T> callback) {
        // Set here so the key exists before any response needs decrypting.
        if (apiKey == null) {
            apiKey = SignTool.getKey(XYApplication.getInstance()).substring(0, 8);
        }

        String apiDomain = AppSettings.getInstance().getString(
                "api_domain");
        if (apiDomain == null) {
            apiDomain = "default-host.example";
        }
        String deviceId = XYApplication.getInstance().getApiDeviceId();
        final long timestamp = System.currentTimeMillis() / 1000;
        String key = SignTool.getKey(XYApplication.getInstance());
        // The MD5 is taken over the full key, the device id and the timestamp in seconds, joined
        // in that order; the device id and timestamp are also appended to the query below.
        String sign = Md5Utils.md5(key + deviceId + timestamp);
        StringBuilder url = new StringBuilder();
        // a password or a session token goes over https whatever the setting says
        boolean secret = (paramMap != null && paramMap.containsKey("password"))
                || XYApplication.getInstance().getLoginUser() != null
                || PrefUtils.getString("token") != null;
        // https is used for a password, a login user or a stored token, or when enable_https is
        // on; a guest with no stored token and the setting off goes over http.
        if (secret || AppSettings.getInstance().getBoolean("enable_https")) {
            url.append("https://");
            // the default host is served over https under another name
            if (apiDomain.equals("default-host.example")) {
                apiDomain = "secure-host.example";
            }
        } else {
            url.append("http://");
        }
        url.append(apiDomain);
        // The query has the shape m=Api&c=<module>&a=<action>, followed by sign, device and
        // timestamp.
        url.append("/index.php?m=Api&c=").append(module).append("&a=")
                .append(action);
        url.append("&sign=").append(sign).append("&device=").append(deviceId)
                .append("&timestamp=").append(timestamp);
        // The logged-in user's token comes first; the stored preference token is the fallback, as
        // between login and the user-info response.
        if (XYApplication.getInstance().getLoginUser() != null) {
            url.append("&token=")
                    .append(XYApplication.getInstance().getLoginUser().getToken());
        } else {
            String token = PrefUtils.getString("token");
            if (token != null) {
                url.append("&token=").append(token);
            }
        }

        final String xurl = url.toString();
        // The URL and parameters are logged only at log level 0.
        if (LoggerFactory.getLogLevel() == 0) {
            log.info("服务器接口调用".concat(xurl)
                    .concat("\n参数：".concat(paramMap == null ? "无" : paramMap.toString())));
        }

        // Device fields are posted with every request ahead of the caller's parameters; values go
        // through String.valueOf, so a null value is sent as the text null.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add(
                "vs_code", String.valueOf(ApiClient.getVersionCode()))
                .add("build_model", Build.MODEL)
                .add("build_brand", Build.BRAND)
                .add("build_product", Build.PRODUCT)
                .add("cpu_type", XYApplication.getInstance().getCpuType())
                .add("build_model", Build.MODEL)
                .add("build_model", Build.MODEL);
        if (paramMap != null) {
            for (String paramName : paramMap.keySet()) {
                formBuilder.add(paramName, String.valueOf(paramMap.get(paramName)));
            }
        }

        RequestBody body = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.header(
                "App-Version", String.valueOf(ApiClient.getVersionCode()))
                .header("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Android 10_10_2) WebKit/530")
                .url(xurl).post(body).build();

        // enqueue runs the call off the calling thread; ApiResponseCallback parses the result and
        // posts it back to the main thread.
        httpClient.newCall(request).enqueue(
                new ApiResponseCallback(callback));
    }

    public static void uploadFiles(String bucket, final List<File> files,
                                   ResultCallback<TypeData<List<String>>> callback) {
        // The list is copied into a queue, and the upload chain takes one file from it per
        // request.
        final Queue<File> pendingFiles = new LinkedList<>(files);
        final TypeData<List<String>> data = new TypeData<>();
        // Preset failure message that stays unless a later step overwrites it; code becomes 200
        // only when the queue is drained.
        data.setMessage("文件上传失败，请重试，如果持续失败请联系管理员");

        // Without a site config the upload API path is unknown, so the caller gets the failure
        // result at once and a config load is started for a later try.
        if (getSiteInfo() == null || getSiteInfo().getInfo() == null) {
            callback.onComplete(data);
            fetchSiteConfig(null);
            return;
        }

        fetchUploadSign(bucket, new UploadChainCallback(callback, data,
                pendingFiles));
    }

    // uploads the queued files one after another, collecting their urls in data
    static void uploadNext(final Queue<File> pendingFiles,
                                   final String uploadPath,
                                   final TypeData<List<String>> data,
                                   final ResultCallback<TypeData<List<String>>> callback) {
        // poll returns null once the queue is empty, which ends the chain with success.
        final File file = pendingFiles.poll();
        if (file != null) {
            final Params params = new Params();
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                // An unreadable file stops the chain and reports the urls gathered so far with the
                // failure message.
                callback.onComplete(data);
                return;
            }
            // Each response's callback calls uploadNext again, so files are posted one at a time
            // in queue order.
            XYApplication.getInstance().getHttp()
                    .post(uploadPath, params, new UploadRequestCallback(data, pendingFiles, uploadPath, callback));
        } else {
            // For example, three files give three posts and three urls in info, then code 200.
            data.setCode(200);
            callback.onComplete(data);
        }

    }

    public static List<Forum> getForumList() {
        return forumList;
    }

    public static void setForumList(List<Forum> list) {
        forumList.clear();
        forumList.addAll(list);
    }

    public static TypeData<SiteInfo> getSiteInfo() {
        return siteInfo;
    }

    public static void unfollowForum(int fid) {
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);

        sendRequest("Forum", "cancelfollow", params,
                new UnfollowCallback());
    }

    public static void fetchSiteConfig(
            final ResultCallback<TypeData<SiteInfo>> callback) {
        // A cached config is delivered at once, but the config is still requested;
        // SiteConfigCallback then skips the callback and only refreshes the cache.
        if (siteInfo != null&& callback != null) {
            callback.onComplete(siteInfo);
        }
        sendRequest("Site", "config", null,
                new SiteConfigCallback(callback));
    }

    public static void fetchRejectedUsers(
            ResultCallback<TypeData<List<String>>> callback) {
        // Reads the list that RejectListCallback stores under the current user's uid, so a
        // logged-in user is needed here.
        String data = PrefUtils.getString("reject_msg_users_" + XYApplication.getInstance().getLoginUser().getUid());
        TypeData<List<String>> entity = JsonUtils.fromJson(data, new StringListResultTypeToken());
        if (entity != null) {
            callback.onComplete(entity);
        } else {
            // With nothing cached, it sends the reject request with uid 0 and type 0; a success
            // response is then cached and delivered.
            rejectMsgUser(0, 0, callback);
        }
    }
}
