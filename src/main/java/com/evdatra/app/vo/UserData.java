package com.evdatra.app.vo;

import java.io.Serializable;

/**
 * Per-user counters: credit, money, topics, invites, favourites, fans, follows and friends. It is
 * Serializable because User holds it, and only fans has a setter.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int credit;
	private int money;
	private int total_topics;
	private int invite;
	private int fav;
	private int fans;
	private int follow;
	private int friend;

	public int getCredit() {
		return credit;
	}

	public int getMoney() {
		return money;
	}

	public int getTotal_topics() {
		return total_topics;
	}

	public int getInvite() {
		return invite;
	}

	public int getFav() {
		return fav;
	}

	public int getFans() {
		return fans;
	}

	public int getFollow() {
		return follow;
	}

	public int getFriend() {
		return friend;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}
}
