/*
 * Turns an OkHttp response into the caller's typed result. It reads the body, decrypts it when a
 * Crypt header is present, parses it with the ResultCallback's type and hands it to the main
 * thread. A network failure delivers null. A parsed TypeData with code 401 clears the login user
 * and broadcasts logout and timeout instead, and the callback is not called.
 */
package com.evdatra.app.api;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.DesUtils;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

import java.io.IOException;

class ApiResponseCallback implements Callback {
  private final ResultCallback callback;

  ApiResponseCallback(ResultCallback callback) {
    this.callback = callback;
  }

  @Override public void onFailure(Request request, IOException e) {
    ApiClient.mainHandler.post(new NullResultDispatcher(this, callback));
  }

  @Override public void onResponse(Response response) throws IOException {
    // Runs on OkHttp's worker thread; string() reads the whole body.
    String result = response.body().string();
    boolean crypt = StringUtils.isNotEmpty(response
        .header("Crypt"));
    if (crypt) {
      // Uses the 8-character apiKey set by sendRequest.
      result = DesUtils.decrypt(ApiClient.apiKey, result);
    }
    ApiClient.log.info("返回数据:" + result);
    final Object entity = callback.getResult(result);
    // 401 means the session expired: log out instead of delivering the result
    if (entity instanceof TypeData
        && ((TypeData) entity).getCode() == 401) {
      SimpleHUD.dismiss();
      XYApplication.getInstance().setLoginUser(null);
      BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
          "logout_success", "");
      BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
          "login_timeout", "");
    } else {
      ApiClient.mainHandler.post(new ResultDispatcher(this, callback, entity));
    }
  }
}
