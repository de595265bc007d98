/*
 * Runnable posted to the main looper that hands an already parsed result to the callback, so
 * onComplete runs on the UI thread.
 */
package com.evdatra.app.api;

class ResultDispatcher implements Runnable {

  final ApiResponseCallback owner;
  private final ResultCallback callback;
  private final Object result;

  ResultDispatcher(ApiResponseCallback owner, ResultCallback callback, Object result) {
    this.owner = owner;
    this.callback = callback;
    this.result = result;
  }

  @Override public void run() {
    callback.onComplete(result);
  }

}
