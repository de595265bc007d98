/*
 * Receives the upload sign query string and starts the file chain. A null sign reports the preset
 * failure data to the caller. Otherwise it resets the url list, joins the site's upload API with
 * the query into one path used for every file, and calls uploadNext.
 */
package com.evdatra.app.api;

import com.evdatra.app.vo.TypeData;

import java.util.ArrayList;
import java.util.Queue;

class UploadChainCallback extends ResultCallback<String> {
    private final ResultCallback callback;
    private final TypeData data;
    private final Queue pendingFiles;

    UploadChainCallback(final ResultCallback callback, final TypeData data, final Queue pendingFiles) {
        this.callback = callback;
        this.data = data;
        this.pendingFiles = pendingFiles;
    }

    @Override
    public void onComplete(String signQuery) {
        uploadWithSign(signQuery);
    }

    public void uploadWithSign(final String signQuery) {
        if (signQuery == null) {
            callback.onComplete(data);
            return;
        }
        data.setInfo(new ArrayList());
        // Relies on uploadFiles having checked that the site info was loaded before the sign was
        // requested.
        String uploadPath = ApiClient.getSiteInfo().getInfo().getUpload_api()
                + signQuery;

        ApiClient.uploadNext(pendingFiles, uploadPath, data, callback);
    }
}
