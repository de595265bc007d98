/*
 * Answers the user info request by asking the More fragment to rebuild its login display; the
 * response itself, even null, is never read.
 */
package com.evdatra.app.ui.fragment;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

class LoginInfoCallback extends ResultCallback<TypeData<User>> {
  final MoreFragment fragment;

  LoginInfoCallback(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onComplete(TypeData<User> response) {
    handleUser(response);
  }

  public void handleUser(TypeData<User> user) {
    fragment.initLoginInfo();
  }
}
