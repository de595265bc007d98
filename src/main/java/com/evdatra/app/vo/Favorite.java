package com.evdatra.app.vo;

public class Favorite {

	private long id;
	private String mid; // id of the favorited item, e.g. a tid
	private String type;
	private String title;
	private long ctime; // seconds

	public long getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public long getCtime() {
		return ctime;
	}
}
