/*
 * One chat message: the other user's uid and name, content, type with its params, time and
 * delivery status, plus fromMe. id is the local store's key and mid the message id, both set after
 * the message is built.
 */
package com.evdatra.app.vo;

public class ChatMessage {

	private int id;
	private long mid;
	private long uid;
	private String username;
	private String content;
	/**
	 * Tests store plain messages as type "chat" and reply notices as type "reply" with a topic id
	 * in params; tapping a reply message opens that topic.
	 */
	private String type;
	private String params;
	private long time; // milliseconds
	private int status; // 0 sending, 1 sent/received, 2 failed
	private boolean fromMe;

	public int getId() {
		return id;
	}

	public long getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getParams() {
		return params;
	}

	public long getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

	public boolean isFromMe() {
		return fromMe;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}

	// read and written by the local message store (MessageService)
	public void setId(int id) {
		this.id = id;
	}

	public long getMid() {
		return mid;
	}

	public String getUsername() {
		return username;
	}
}
