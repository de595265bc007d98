/*
 * Handles the response to one file post in the upload chain. A nonzero code adds the file's url to
 * the list in data and posts the next queued file. Code 0 copies the server message and ends the
 * chain, and an unparseable response or a network failure ends it with the preset or network
 * message. Every failure case gives the caller data holding the urls gathered so far.
 */
package com.evdatra.app.api;

import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.http.RequestCallBack;
import com.evdatra.app.vo.TypeData;

import java.util.List;
import java.util.Queue;

class UploadRequestCallback extends RequestCallBack<String> {
    private final TypeData data;
    private final Queue queue;
    private final String uploadPath;
    private final ResultCallback callback;

    UploadRequestCallback(final TypeData data, final Queue queue, String uploadPath,
                          ResultCallback callback) {
        this.data = data;
        this.queue = queue;
        this.uploadPath = uploadPath;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        handleUploadResponse(response);
    }

    public void handleUploadResponse(final String response) {

        TypeData<String> entity = JsonUtils.fromJson(response,
                new StringResultTypeToken(this));
        if (entity != null
                && entity.getCode() != 0) {
            // The returned info is taken as a path under the fixed file host prefix; info a/b.jpg
            // becomes that prefix followed by a/b.jpg.
            String url = "http://files.example/"
                    + entity.getInfo();
            ((List<String>) data.getInfo()).add(url);
            ApiClient.uploadNext(queue, uploadPath, data,
                    callback);
        } else if (entity != null
                && entity.getCode() == 0) {
            data.setMessage(entity.getMessage());
            callback.onComplete(data);
        } else {
            callback.onComplete(data);
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        data.setMessage("网络错误，请重试");
        callback.onComplete(data);
        // The base class failure handling runs after the caller has been told.
        super.onFailure(t, strMsg);
    }
}
