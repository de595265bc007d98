/*
 * Owns the app's push channel. The constructor builds one shared MessageClient and attaches a
 * reconnect handler and a push handler to it. start() then registers for network changes,
 * schedules the keep-alive alarm and connects. login() signs in with a per-install device id and
 * at once queues a new-message check on the thread pool. Pushed messages come back through
 * dispatchMessage to every registered listener. Settings are written through to a private
 * SharedPreferences file and mirrored in an in-memory map.
 */
package com.evdatra.app.message.client.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.evdatra.app.commons.log.Logger;
import com.evdatra.app.commons.log.LoggerFactory;
import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.android.handler.BackoffReconnector;
import com.evdatra.app.message.client.android.handler.PushListener;
import com.evdatra.app.message.client.android.handler.PushMessageHandler;
import com.evdatra.app.message.client.android.receiver.ConnectivityReceiver;
import com.evdatra.app.message.client.android.receiver.KeepAliveReceiver;
import com.evdatra.app.message.client.android.vo.PushMessage;
import com.evdatra.app.message.client.util.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 推送管理
 */
public class PushManager {

	Logger logger = LoggerFactory.getLogger(PushManager.class);
	public static final String PUSH_MID = "push_mid";

	/**
	 * Static, so receivers and tasks reach it through getConnectionManager(); each new PushManager
	 * replaces it.
	 */
	static MessageClient messageClient;
	private Context context;
	private SharedPreferences prefs;

	/**
	 * The same code and intent with FLAG_UPDATE_CURRENT give back the same PendingIntent, so
	 * scheduling again replaces the earlier alarm rather than adding a second one.
	 */
	public static int requestCode = 1989000;

	private BroadcastReceiver connectivityReceiver;

	private boolean started;

	private String deviceId;

	private List<PushListener> listeners = new ArrayList<PushListener>();

	/**
	 * Holds only non-null values, so a key missing from prefs is read from prefs again on every
	 * lookup.
	 */
	private Map<String, String> settingsCache = new HashMap<String, String>();

	public static MessageClient getConnectionManager() {
		return messageClient;
	}

	public PushManager(Context context, String ip, String id, String password,
			int port, int heartbeat) {
		this.context = context;
		messageClient = new MessageClient(ip, id, password, port, heartbeat);
		prefs = context.getSharedPreferences(
				"user_login_info_storage",
				Context.MODE_PRIVATE);
		connectivityReceiver = new ConnectivityReceiver(messageClient);
		messageClient.addHandler(new BackoffReconnector(messageClient, context));
		messageClient.addHandler(new PushMessageHandler(this));
	}

	// //////////////////////// 保持连接 /////////////////////////

	/**
	 * 每5分钟触发一次KeepAliveReceiver，首次在1分钟后
	 */
	private void scheduleKeepAlive() {
		Intent intent = new Intent(context, KeepAliveReceiver.class);
		intent.setAction(KeepAliveReceiver.ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The first beat
		// fires at now + 60000 ms and then repeats every 300000 ms.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 60000,
				KeepAliveReceiver.KEEP_ALIVE_TIME, sender);
	}

	/**
	 * 注册网络变化的监听
	 */
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * 获取客户端ID
	 */
	public String getDeviceId() {
		// Lookup goes field, then stored setting, then a new random UUID. The UUID has its hyphens
		// stripped (32 hex characters) and is saved so later runs reuse it.
		if (deviceId == null) {
			deviceId = getSetting("deviceId");
			if (deviceId != null) {
				return deviceId;
			}

			deviceId = UUID.randomUUID().toString().replace("-", "");
			putSetting("deviceId", deviceId);
		}
		return deviceId;
	}

	/**
	 * 增加消息监听器
	 */
	public synchronized void addListener(PushListener listener) {
		listeners.add(listener);
	}

	/**
	 * 消息生成后的处理
	 */
	public synchronized void dispatchMessage(PushMessage message) {
		// Synchronized with addListener, so the list is not changed mid-loop. A listener that
		// throws is logged and the rest still run.
		for (PushListener listener : listeners) {
			try {
				listener.onMessage(message);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	/**
	 * 启动消息通道
	 */
	public void login(String user) {
		messageClient.login(getDeviceId(), user);

		// 直接发送一次新消息检查
		checkNewMessage();
	}

	// //////////////////////// 配置存储 /////////////////////////

	/**
	 * 保存配置信息
	 */
	public void putSetting(String key, String value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		// commit() writes synchronously before the cache is updated, so both agree once this
		// returns.
		e.commit();

		settingsCache.put(key, value);
	}

	/**
	 * 获取配置信息
	 */
	public String getSetting(String key) {
		String value;
		if (settingsCache.get(key) != null) {
			value = settingsCache.get(key);
		} else {
			value = prefs.getString(key, null);
			if (value != null) {
				settingsCache.put(key, value);
			}
		}
		return value;
	}

	/**
	 * 检查新消息
	 */
	public void checkNewMessage() {
		ThreadPool.execute(new MessageCheckTask(this));
	}

	/**
	 * 清除存储的用户信息并登出
	 */
	public void logout() {
		this.removeSetting("user");

		messageClient.logout();
	}

	/**
	 * 清除配置信息
	 */
	public void removeSetting(String key) {
		SharedPreferences.Editor e = prefs.edit();
		e.remove(key);
		e.commit();

		settingsCache.remove(key);
	}

	/**
	 * 启动
	 */
	public void start() {
		registerConnectivityReceiver();
		scheduleKeepAlive();
		messageClient.connect();

		started = false;
	}
}
