/*
 * Empty generic base type, extended by ResultCallback.
 */
package com.evdatra.app.api;

public class BaseCallback<T> {

}
