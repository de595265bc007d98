/*
 * Holds one pushed message and converts it into the app's two chat views: a ChatMessage for the
 * conversation and a ChatUser for the contact-list entry. Both copy content, id, time, type and
 * sender name, and both get their uid by parsing sender. The user field is carried but not copied
 * into either.
 */
package com.evdatra.app.message.client.android.vo;

import com.evdatra.app.message.client.core.util.UidParser;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.ChatUser;

import java.io.Serializable;

/**
 * 消息实体
 */
public class PushMessage implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private long mid;

	private String content;

	private long time;

	private String sender;

	private String senderName;

	private String params;

	/**
	 * Becomes the type of both the ChatMessage and the ChatUser.
	 */
	private String push_type;

	private String user;

	/**
	 * Action PushHandler uses when it rebroadcasts a received message.
	 */
	public static final String MESSAGE_RECEIVED = "message_received";

	/**
	 * Status is always 1 for a message built here, and params is copied through as the raw string.
	 */
	public ChatMessage getChatMessage() {
		ChatMessage message = new ChatMessage();
		message.setContent(content);
		message.setMid(mid);
		message.setParams(params);
		message.setTime(time);
		message.setType(push_type);
		message.setUid(UidParser.parseUid(sender));
		message.setUsername(senderName);
		message.setStatus(1);
		return message;
	}

	public ChatUser getChatUser() {
		ChatUser chatUser = new ChatUser();
		chatUser.setContent(content);
		// Each push counts as exactly one new message on the contact entry.
		chatUser.setNewCount(1);
		chatUser.setTime(time);
		chatUser.setType(push_type);
		chatUser.setUid(UidParser.parseUid(sender));
		chatUser.setUsername(senderName);
		chatUser.setMid(mid);
		return chatUser;
	}

	// ////////////// get & set ////////////////////////
	public String getContent() {
		return content;
	}

	public long getMid() {
		return mid;
	}

	public String getParams() {
		return params;
	}

	public String getPush_type() {
		return push_type;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public long getTime() {
		return time;
	}

	public String getUser() {
		return user;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
