/*
 * Runnable posted to the main thread after a network failure; it calls the callback with null.
 */
package com.evdatra.app.api;

class NullResultDispatcher implements Runnable {

  final ApiResponseCallback owner;
  private final ResultCallback callback;

  NullResultDispatcher(ApiResponseCallback owner, ResultCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void run() {
    callback.onComplete(null);
  }
}
