/*
 * Sets up process-wide state when the app starts: the main-thread handler, the preference helpers,
 * a data directory on external storage, the shared Http client, and the login user restored from
 * preferences as JSON. Every change of login user goes to loginUserChanged, both the restored one
 * at start and each later setLoginUser. That method logs the previous user out of the push
 * channel, broadcasts account_changed, and logs the new user in from a pool thread. The class also
 * answers device questions (id, CPU, Wi-Fi) and asks the server for the login user's permissions.
 */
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

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.b.ScreenCallback;
import com.evdatra.app.b.ScreenMonitor;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.ThreadPool;
import com.evdatra.app.commons.http.Http;
import com.evdatra.app.message.MessageService;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
		// instance is set first because AppSettings reaches its preferences through getInstance,
		// and loginUserChanged at the end of onCreate reads AppSettings.
		instance = this;
		handler = new Handler(Looper.getMainLooper());
		// PrefUtils must be initialised before the stored login user is read from it a few lines
		// below.
		PrefUtils.init(this);
		APP_DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiangyashequ/";
		new File(APP_DATA_DIR).mkdirs();
		http = new Http();
		loginUser = JsonUtils.fromJson(PrefUtils.getString("login_user"), User.class);
		new ScreenMonitor(this).start();
		// pushUid starts at 0, so a remembered user with a non-zero uid logs in to the push
		// channel here; when loginUser is null, uid 0 equals pushUid and the call returns at once.
		loginUserChanged(loginUser);
	}

	public User getLoginUser() {
		return loginUser;
	}

	// the login user is kept in the preferences so that it survives a restart
	public void setLoginUser(User user) {
		loginUser = user;
		// Logging out removes both the stored user JSON and the token, so the next start restores
		// no user.
		if (user == null) {
			PrefUtils.remove("login_user");
			PrefUtils.remove("token");
		} else {
			PrefUtils.putString("login_user", JsonUtils.toJson(user));
			PrefUtils.putString("token", user.getToken());
		}
		loginUserChanged(user);
	}

	public Http getHttp() {
		return http;
	}

	public String getApiDeviceId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID is preferred; only when it reads null is the Build serial returned instead.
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
		// True only for an active network that is connected and of Wi-Fi type; mobile data or no
		// network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 视频权限检查：向服务器询问登录用户持有的权限（User/perms），以权限表回调 onEventWithData；
	 * 检查本身失败（无回复或出错码）时回调 onEvent
	 */
	public void checkPerms(String perm, final ScreenCallback callback) {
		ApiClient.sendRequest("User", "perms", null,
				new ResultCallback<TypeData<Map<String, Object>>>() {
					@Override
					public void onComplete(TypeData<Map<String, Object>> rv) {
						// A null reply, a missing code or any code other than 200 counts as a
						// failed check; for example, code 403 calls onEvent.
						if (rv == null || rv.getCode() == null || rv.getCode() != 200) {
							callback.onEvent();
						} else if (rv.getInfo() == null) {
							// A 200 reply without info is passed on as an empty table, so
							// onEventWithData always receives a non-null map.
							callback.onEventWithData(new HashMap<String, Object>());
						} else {
							callback.onEventWithData(rv.getInfo());
						}
					}
				});
	}

	// ---- 消息通道和本地消息（聊天） ----

	private PushManager pushManager;

	/** 消息通道正在为哪个用户运行（0：没有） */
	private long pushUid;

	/** 登录用户的本地消息存储 */
	public MessageService getMessageService() {
		// With no login user, the store for uid 0 is returned; forUser switches databases when the
		// uid differs from the open one.
		return MessageService.forUser(this, loginUser == null ? 0 : loginUser.getUid());
	}

	/**
	 * 登录用户换了（含启动时记住的用户）：旧用户的消息通道登出，通知各界面（account_changed），
	 * 为新用户连接并登录消息通道（服务器地址在设置 push_host/push_port 里）
	 */
	private void loginUserChanged(User user) {
		long uid = user == null ? 0 : user.getUid();
		// The same uid as the one already on the channel changes nothing, so repeated calls for
		// one user do not log it out and back in.
		if (uid == pushUid)
			return;
		// A non-zero pushUid means a user is on the channel, and that user is logged out before
		// pushUid moves on.
		if (pushUid != 0 && pushManager != null)
			pushManager.logout();
		pushUid = uid;
		BroadcastUtils.sendBroadcast(this, "account_changed", user);
		String host = AppSettings.getInstance().getString("push_host");
		// pushUid already holds the new uid at this point, so with no user or no push_host the
		// channel stays idle, and a later call for the same uid returns early.
		if (user == null || host == null)
			return;
		if (pushManager == null) {
			// The first logged-in user creates and starts the manager with the host and port from
			// AppSettings; an unset port reads as 0. Later users reuse the manager and only
			// reconnect through the shared connection manager.
			pushManager = new PushManager(this, host, null, null,
					AppSettings.getInstance().getInt("push_port"), 30);
			pushManager.start();
		} else {
			PushManager.getConnectionManager().connect();
		}
		// the login goes out on the socket before the check for new messages: not on the main thread
		final String token = user.getToken();
		ThreadPool.execute(new Runnable() {
			public void run() {
				pushManager.login(token);
			}
		});
	}
}
