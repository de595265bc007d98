/*
 * Gson type token for TypeData<String>, used to parse one file upload response; it keeps a
 * reference to the callback that made it.
 */
package com.evdatra.app.api;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.TypeData;

class StringResultTypeToken extends
        TypeToken<TypeData<String>> {
    final UploadRequestCallback owner;

    StringResultTypeToken(UploadRequestCallback owner) {
        this.owner = owner;
    }
}
