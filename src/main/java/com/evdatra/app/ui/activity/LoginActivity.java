/*
 * Log-in screen whose login button gets a LoginClickListener built on this activity. login shows a
 * loading message, then passes the name and password to ApiClient.login with a LoginCallback built
 * on this activity. The right title-bar button and tv_findpwd get LoginRegisterClickListener and
 * ForgotPasswordClickListener.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.xiangyashequ.app.R;

public class LoginActivity extends BaseActivity {

  /**
   * Package-visible, so classes in this package, such as the listeners, can read the entered text.
   */
  EditText usernameEt;
  EditText passwordEt;
  private TextView titleTv;
  private Button loginBtn;
  private TextView findPwdTv;

  /**
   * The loading message goes up before the request is sent, so it is already showing when
   * LoginCallback gets the answer.
   */
  final void login(String name, String password) {
      SimpleHUD.showLoadingMessage(this, "登录中", true);
      ApiClient.login(name, password, new LoginCallback(LoginActivity.this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so it is already in place when the base class runs.
    setContentView(R.layout.activity_login);
    super.onCreate(savedInstanceState);
    
    titleTv = (TextView) findViewById(R.id.tv_title);
    titleTv.setText("登录");
    findViewById(R.id.btn_back).setOnClickListener(
        new LoginBackClickListener(LoginActivity.this));
    
    Button rightBtn = (Button) findViewById(R.id.btn_right);
    rightBtn.setVisibility(View.VISIBLE);
    rightBtn.setText("注册");
    rightBtn.setOnClickListener(new LoginRegisterClickListener(LoginActivity.this));
    
    findPwdTv = (TextView) findViewById(R.id.tv_findpwd);
    findPwdTv.setOnClickListener(new ForgotPasswordClickListener(
            LoginActivity.this));
    usernameEt = (EditText) findViewById(R.id.et_username);
    passwordEt = (EditText) findViewById(R.id.et_password);

    loginBtn = (Button) findViewById(R.id.btn_login);
    loginBtn.setOnClickListener(new LoginClickListener(LoginActivity.this));
  }
}
