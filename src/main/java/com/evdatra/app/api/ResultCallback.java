/*
 * Base for typed API callbacks: the constructor reads the type argument given by a subclass, and
 * getResult parses response JSON into that type. Subclasses must bind T to a concrete type, such
 * as ResultCallback<TypeData<User>>; otherwise parsing falls back to Object.
 */
package com.evdatra.app.api;

import com.evdatra.app.commons.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> extends BaseCallback<T> {

	private Type entityType;

	public ResultCallback() {
		super();
		entityType = getGenericType();
	}

	public abstract void onComplete(T entity);

	// type argument of the concrete subclass, used to parse the response json
	public Type getGenericType() {
		// For UserInfoCallback this is ResultCallback<TypeData<User>>, so params[0] is
		// TypeData<User>.
		Type genType = getClass().getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) genType)
				.getActualTypeArguments();
		if (params.length == 0) {
			return Object.class;
		} else {
			return params[0];
		}
	}

	public T getResult(String jsonString) {
		return JsonUtils.fromJson(jsonString, entityType);
	}
}
