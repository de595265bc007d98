/*
 * Serializable user profile, so a whole User can travel as an Intent extra, as the chat screen's
 * "user" extra does. It holds name, avatar, gender, email, token, vip and level, follow state and
 * counters. Tests also build a User from only a uid and username.
 */
package com.evdatra.app.vo;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uid;
	private String username;
	private String avatar;
	private int gender; // 1 = male
	private String email;
	private String token;
	private String is_vip;
	private UserLevel level;
	private boolean followed;
	/**
	 * Java serialization needs every object it reaches to be Serializable as well, which is why
	 * UserData and UserLevel implement it too.
	 */
	private UserData data;

	public long getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public String getEmail() {
		return email;
	}

	public String getToken() {
		return token;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public UserLevel getLevel() {
		return level;
	}

	public boolean isFollowed() {
		return followed;
	}

	public UserData getData() {
		return data;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	// the conversation list opens a chat with a user made from its chat entry (MessageItemClickListener)
	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
