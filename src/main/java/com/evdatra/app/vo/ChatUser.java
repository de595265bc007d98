package com.evdatra.app.vo;

public class ChatUser {

	private long uid;
	private String username;
	private String avatar;
	private String content;
	private String type;
	private long time; // milliseconds
	private long mid;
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
}
