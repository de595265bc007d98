/*
 * A forum topic with its author, reply count, creation and last times in seconds, top flag, icon
 * list and favourite flag; fav is the only field with a setter.
 */
package com.evdatra.app.vo;

import com.evdatra.app.commons.DateUtils;

import java.util.List;

public class Topic {

	private long tid;
	private String title;
	private String summary;
	private String content;
	private User author;
	private int replies;
	private long ctime; // seconds
	private long ltime; // seconds
	private int is_top;
	private List<String> icons;
	private int fav;

	public long getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	public User getAuthor() {
		return author;
	}

	public int getReplies() {
		return replies;
	}

	public long getCtime() {
		return ctime;
	}

	public long getLtime() {
		return ltime;
	}

	public int getIs_top() {
		return is_top;
	}

	public List<String> getIcons() {
		return icons;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public String getPostDate() {
		// ctime is in seconds and formatDay takes milliseconds, so ctime 1,700,000 becomes
		// 1,700,000,000 ms.
		return DateUtils.formatDay(ctime * 1000L);
	}
}
