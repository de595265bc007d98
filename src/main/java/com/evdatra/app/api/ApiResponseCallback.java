package com.evdatra.app.api;

import com.a.a.am;
import com.a.a.ar;
import com.a.a.k;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.DesUtils;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

import java.io.IOException;

class ApiResponseCallback implements k {
  private final ResultCallback callback;

  ApiResponseCallback(ResultCallback callback) {
    this.callback = callback;
  }

  @Override public void a(am request, IOException e) {
    ApiClient.mainHandler.post(new NullResultDispatcher(this, callback));
  }

  @Override public void a(ar response) throws IOException {
    String result = response.f().e();
    boolean crypt = StringUtils.isNotEmpty(response
        .a("Crypt"));
    if (crypt) {
      result = DesUtils.decrypt(ApiClient.apiKey, result);
    }
    ApiClient.log.info("返回数据:" + result);
    final Object entity = callback.getResult(result);
    // 401 means the session expired: log out instead of delivering the result
    if (entity instanceof TypeData
        && ((TypeData) entity).getCode().intValue() == 401) {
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
