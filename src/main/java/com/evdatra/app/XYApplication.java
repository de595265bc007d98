package com.evdatra.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.evdatra.app.b.ScreenMonitor;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.http.Http;
import com.evdatra.app.vo.User;

import java.io.File;

public class XYApplication extends Application {

	public static String APP_DATA_DIR;

	public static boolean isAppActive;

	public static Handler handler;

	private static XYApplication instance;

	private User loginUser;

	private Http http;

	public static XYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler = new Handler(Looper.getMainLooper());
		PrefUtils.init(this);
		APP_DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiangyashequ/";
		new File(APP_DATA_DIR).mkdirs();
		http = new Http();
		loginUser = JsonUtils.fromJson3(PrefUtils.getString("login_user"), User.class);
		new ScreenMonitor(this).start();
	}

	public User getLoginUser() {
		return loginUser;
	}

	// the login user is kept in the preferences so that it survives a restart
	public void setLoginUser(User user) {
		loginUser = user;
		if (user == null) {
			PrefUtils.remove("login_user");
			PrefUtils.remove("token");
		} else {
			PrefUtils.putString("login_user", JsonUtils.toJson2(user));
			PrefUtils.putString("token", user.getToken());
		}
	}

	public Http getHttp() {
		return http;
	}

	public String getApiDeviceId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? Build.SERIAL : id;
	}

	public String getCpuType() {
		return Build.CPU_ABI;
	}

	public String getCpuString() {
		return Build.CPU_ABI + "," + Build.CPU_ABI2 + "," + Build.HARDWARE;
	}

	public boolean isWifiOpened() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
