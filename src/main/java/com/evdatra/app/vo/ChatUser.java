/*
 * One row of the conversation list: the other user, the latest message's content, type, time and
 * mid, the unread count and whether notifications from that user are muted.
 */
package com.evdatra.app.vo;

public class ChatUser {

	private long uid;
	private String username;
	private String avatar;
	private String content;
	private String type;
	private long time; // milliseconds
	private long mid;
	/**
	 * Tests see it grow by one for each message received while the chat is closed, and drop to 0
	 * once the chat is opened or the store clears it.
	 */
	private int newCount;
	private boolean stopNotify;

	public boolean isStopNotify() {
		return stopNotify;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	// read by the local message store (MessageService) and the conversation list (MessageAdapter)
	public long getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public long getMid() {
		return mid;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setStopNotify(boolean stopNotify) {
		this.stopNotify = stopNotify;
	}
}
