/*
 * Keeps each login user's chat data in a separate SQLite file named by uid, holding a messages
 * table and a chat_users table. Each chat_users row records a contact's last message, unread count
 * and notify flag. forUser hands out one shared instance and replaces it when the uid or the
 * application context changes. Chat screens page through messages by local row id, saveChatUser
 * updates or inserts a contact row, and deletions broadcast events so screens can refresh. The
 * currently open chat is held in memory only.
 */
package com.evdatra.app.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.ChatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息存储：每个登录用户一个 SQLite 库，存聊天消息和聊天用户（最后一条消息、未读数、是否提醒）
 */
public class MessageService extends SQLiteOpenHelper {

	/** 聊天界面每次加载的条数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * The single open store; forUser closes it before replacing it.
	 */
	private static MessageService instance;

	private final Context context;
	/**
	 * The uid whose database this is; 0 when no user is logged in.
	 */
	private final long owner;
	/**
	 * volatile, so a chat set as open on one thread is seen by readers on other threads.
	 */
	private volatile long currentChatUser;

	private MessageService(Context context, long owner) {
		// For example, uid 1001 opens messages_1001.db; onUpgrade runs only if the version is
		// raised above 1.
		super(context, "messages_" + owner + ".db", null, 1);
		this.context = context;
		this.owner = owner;
	}

	/** 登录用户 uid 的存储；用户（或应用）换了就换库 */
	public static synchronized MessageService forUser(Context context, long uid) {
		// Comparing with the application context lets calls from any Activity reuse the instance;
		// a different uid closes the old database first.
		if (instance == null || instance.owner != uid || instance.context != context.getApplicationContext()) {
			if (instance != null)
				instance.close();
			instance = new MessageService(context.getApplicationContext(), uid);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, uid INTEGER,"
				+ " username TEXT, content TEXT, type TEXT, params TEXT, time INTEGER, status INTEGER, from_me INTEGER)");
		// The (uid, id) index serves getMessages, which filters by uid and orders by id.
		db.execSQL("CREATE INDEX messages_uid ON messages (uid, id)");
		// uid is the primary key, so each contact has one row; both writers update first and
		// insert only when no row matched.
		db.execSQL("CREATE TABLE chat_users (uid INTEGER PRIMARY KEY, username TEXT, avatar TEXT, content TEXT,"
				+ " type TEXT, time INTEGER, mid INTEGER, new_count INTEGER, stop_notify INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 收到的最大消息 id，没有时为 0 */
	public long getLastMid() {
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(mid) FROM messages", null);
		try {
			// MAX over an empty table returns one NULL row, which is read here as 0.
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 有消息的聊天用户，最近的在前 */
	public List<ChatUser> getChatUsers() {
		// Rows created only by setChatToggle have null content and are left out; deleteChatRecord
		// sets content to "", so that contact stays in the list.
		return readUsers(getReadableDatabase().rawQuery(
				"SELECT * FROM chat_users WHERE content IS NOT NULL ORDER BY time DESC", null));
	}

	public ChatUser getChatUser(long uid) {
		List<ChatUser> users = readUsers(getReadableDatabase().rawQuery(
				"SELECT * FROM chat_users WHERE uid = ?", new String[] { String.valueOf(uid) }));
		// uid is the primary key, so at most one row can match.
		return users.isEmpty() ? null : users.get(0);
	}

	/** 与 uid 的消息中 id 小于 beforeId 的最近一页（按 id 倒序） */
	public List<ChatMessage> getMessages(long uid, int beforeId) {
		// Paging example: with ids 1 to 50, a beforeId of 51 returns 50 down to 31; passing the
		// smallest id, 31, returns 30 down to 11.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT * FROM messages WHERE uid = ? AND id < ? ORDER BY id DESC LIMIT ?",
				new String[] { String.valueOf(uid), String.valueOf(beforeId), String.valueOf(PAGE_SIZE) });
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			while (c.moveToNext()) {
				ChatMessage m = new ChatMessage();
				m.setId(c.getInt(c.getColumnIndex("id")));
				m.setMid(c.getLong(c.getColumnIndex("mid")));
				m.setUid(c.getLong(c.getColumnIndex("uid")));
				m.setUsername(c.getString(c.getColumnIndex("username")));
				m.setContent(c.getString(c.getColumnIndex("content")));
				m.setType(c.getString(c.getColumnIndex("type")));
				m.setParams(c.getString(c.getColumnIndex("params")));
				m.setTime(c.getLong(c.getColumnIndex("time")));
				m.setStatus(c.getInt(c.getColumnIndex("status")));
				// from_me is stored as 1 or 0 and read back as a boolean.
				m.setFromMe(c.getInt(c.getColumnIndex("from_me")) == 1);
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void saveMessage(ChatMessage m) {
		ContentValues v = new ContentValues();
		v.put("mid", m.getMid());
		v.put("uid", m.getUid());
		v.put("username", m.getUsername());
		v.put("content", m.getContent());
		v.put("type", m.getType());
		v.put("params", m.getParams());
		v.put("time", m.getTime());
		v.put("status", m.getStatus());
		v.put("from_me", m.isFromMe() ? 1 : 0);
		// insert returns the new row id, or -1 if it fails; the value is narrowed to int and
		// stored back in m.
		m.setId((int) getWritableDatabase().insert("messages", null, v));
	}

	/** 更新聊天用户的最后一条消息，未读数加上 u 的 newCount；头像、名字为空时保留原来的 */
	public synchronized void saveChatUser(ChatUser u) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues v = new ContentValues();
		// A null name or avatar is left out of the values, so an update keeps the stored one;
		// content, type, time and mid are written even when null.
		if (u.getUsername() != null)
			v.put("username", u.getUsername());
		if (u.getAvatar() != null)
			v.put("avatar", u.getAvatar());
		v.put("content", u.getContent());
		v.put("type", u.getType());
		v.put("time", u.getTime());
		v.put("mid", u.getMid());
		String[] uid = { String.valueOf(u.getUid()) };
		// With an existing row, new_count grows by the given count, so 3 stored plus 2 gives 5;
		// otherwise a new row starts at that count with notifications on (stop_notify 0).
		if (db.update("chat_users", v, "uid = ?", uid) > 0) {
			db.execSQL("UPDATE chat_users SET new_count = new_count + ? WHERE uid = ?",
					new Object[] { u.getNewCount(), u.getUid() });
		} else {
			v.put("uid", u.getUid());
			v.put("new_count", u.getNewCount());
			v.put("stop_notify", 0);
			db.insert("chat_users", null, v);
		}
	}

	public void clearUnreadCount(long uid) {
		getWritableDatabase().execSQL("UPDATE chat_users SET new_count = 0 WHERE uid = ?", new Object[] { uid });
	}

	/** 正打开的对话 */
	public void setCurrentChatUser(long uid) {
		currentChatUser = uid;
	}

	public long getCurrentChatUser() {
		return currentChatUser;
	}

	/** 对该用户的新消息是否提醒；还没有聊天记录时也记下 */
	public synchronized void setChatToggle(long uid, boolean on) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues v = new ContentValues();
		// The flag is stored inverted: on is saved as stop_notify 0.
		v.put("stop_notify", on ? 0 : 1);
		// With no existing row, one is inserted with only uid, new_count 0 and the flag; its
		// content stays null, so it stays out of getChatUsers.
		if (db.update("chat_users", v, "uid = ?", new String[] { String.valueOf(uid) }) == 0) {
			v.put("uid", uid);
			v.put("new_count", 0);
			db.insert("chat_users", null, v);
		}
	}

	/** 删除联系人和与他的消息 */
	public void deleteContact(long uid) {
		String[] args = { String.valueOf(uid) };
		// Messages are deleted before the contact row, then chat_user_deleted is broadcast with
		// the uid.
		getWritableDatabase().delete("messages", "uid = ?", args);
		getWritableDatabase().delete("chat_users", "uid = ?", args);
		BroadcastUtils.sendBroadcast(context, "chat_user_deleted", uid);
	}

	/** 删除与 uid 的聊天记录，联系人保留 */
	public void deleteChatRecord(long uid) {
		String[] args = { String.valueOf(uid) };
		getWritableDatabase().delete("messages", "uid = ?", args);
		ContentValues v = new ContentValues();
		// An empty string rather than null keeps the contact listed by getChatUsers with a blank
		// last message and no unread count.
		v.put("content", "");
		v.put("new_count", 0);
		getWritableDatabase().update("chat_users", v, "uid = ?", args);
		BroadcastUtils.sendBroadcast(context, "msg_deleted", uid);
	}

	/**
	 * The cursor is closed even if reading throws; a stop_notify value of 1 maps to true.
	 */
	private static List<ChatUser> readUsers(Cursor c) {
		List<ChatUser> list = new ArrayList<ChatUser>();
		try {
			while (c.moveToNext()) {
				ChatUser u = new ChatUser();
				u.setUid(c.getLong(c.getColumnIndex("uid")));
				u.setUsername(c.getString(c.getColumnIndex("username")));
				u.setAvatar(c.getString(c.getColumnIndex("avatar")));
				u.setContent(c.getString(c.getColumnIndex("content")));
				u.setType(c.getString(c.getColumnIndex("type")));
				u.setTime(c.getLong(c.getColumnIndex("time")));
				u.setMid(c.getLong(c.getColumnIndex("mid")));
				u.setNewCount(c.getInt(c.getColumnIndex("new_count")));
				u.setStopNotify(c.getInt(c.getColumnIndex("stop_notify")) == 1);
				list.add(u);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
