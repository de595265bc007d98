/*
 * Gson type token for TypeData<List<String>>, used to read the cached reject list.
 */
package com.evdatra.app.api;

import com.google.gson.reflect.TypeToken;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class StringListResultTypeToken extends
        TypeToken<TypeData<List<String>>> {
}
