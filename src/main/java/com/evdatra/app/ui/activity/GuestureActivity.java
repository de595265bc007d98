/*
 * Shows a gesture drawing pad for checking, setting or confirming the gesture password stored in
 * preferences under PWD. The intent extras "set", "confirm" and "set_pwd_confirm" choose the title
 * and whether the title bar shows, and a ContentView with a GesturePasswordListener built on this
 * activity receives each drawing. The static newPwd carries a first drawing from one instance of
 * this activity to the next.
 */
package com.evdatra.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.view.ContentView;
import com.xiangyashequ.app.R;

public class GuestureActivity extends Activity {
  public static final String PWD = "guesture_password";
  private FrameLayout body_layout;
  private ContentView content;
  private Button rightBtn;
  boolean setPwdConfirm;
  boolean isSet;
  /**
   * Static, so it outlives this instance and is shared by every instance of the activity.
   */
  static String newPwd;
  String pwd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guesture);

    body_layout = (FrameLayout) findViewById(R.id.body_layout);
    TextView title = (TextView) findViewById(R.id.tv_title);
    // Null when no gesture has been stored; both the clear button and the prompt for the old
    // gesture depend on it.
    pwd = PrefUtils.getString(PWD);

    setPwdConfirm = getIntent().getBooleanExtra("set_pwd_confirm", false);

    isSet = getIntent().getBooleanExtra("set", false);
    // A first drawing left by an earlier, unfinished setting is not the one to confirm.
    if (isSet && !getIntent().getBooleanExtra("confirm", false)) {
      newPwd = null;
    }
    
    // Later checks override earlier titles. With "set" and "confirm" both true, the title asks for
    // the gesture again. With a stored gesture plus "set_pwd_confirm", it asks for the old one and
    // shows the title bar even when "set" is false.
    if(!isSet){
        findViewById(R.id.titlebar).setVisibility(View.GONE);
    }else{
        title.setText("请绘制新的手势");
    }
    if (getIntent().getBooleanExtra("confirm", false)) {
        title.setText("请再次绘制新的手势");
    }
    if (pwd != null && setPwdConfirm) {
      title.setText("请绘制原有的手势");
      findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
    }

    if (pwd != null) {
      rightBtn = (Button) findViewById(R.id.btn_right);
      rightBtn.setText("清除密码");
      rightBtn.setVisibility(View.VISIBLE);
      rightBtn.setOnClickListener(new GestureClearClickListener(this));
    }

    content = new ContentView(this, new GesturePasswordListener(this));
    content.setParentView(body_layout);

    findViewById(R.id.btn_back).setOnClickListener(
        new GestureBackClickListener(this));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Outside the set_pwd_confirm flow, Back starts the home screen, and the key is still
	    // passed on to super.
	    if (!setPwdConfirm) {
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			    Intent intent = new Intent(Intent.ACTION_MAIN);
			    intent.addCategory(Intent.CATEGORY_HOME);
			    startActivity(intent); 
			
		    }
	    }
	    return super.onKeyDown(keyCode, event);
  }
}
