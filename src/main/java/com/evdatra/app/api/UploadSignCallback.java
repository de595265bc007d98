/*
 * Turns the upload sign response into the query string appended to the upload API path. For
 * example, bucket img, sign s, uid 5 and timestamp 100 give
 * ?bucket=img&sign=s&uploader=5&timestamp=100. A null response or missing info yields null, which
 * UploadChainCallback treats as failure.
 */
package com.evdatra.app.api;

import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.UploadSign;

class UploadSignCallback extends ResultCallback<TypeData<UploadSign>> {
    private final ResultCallback callback;

    UploadSignCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(TypeData<UploadSign> entity) {
        handleUploadSign(entity);
    }

    public void handleUploadSign(TypeData<UploadSign> entity) {
        if (entity == null
                || entity.getInfo() == null) {
            this.callback.onComplete(null);
        } else {
            StringBuffer buffer = new StringBuffer("?");
            buffer.append("bucket=").append(entity.getInfo().getBucket())
                    .append("&sign=").append(entity.getInfo().getSign())
                    .append("&uploader=").append(entity.getInfo().getUid())
                    .append("&timestamp=")
                    .append(entity.getInfo().getTimestamp());
            this.callback.onComplete(buffer.toString());
        }
    }
}
