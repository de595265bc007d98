package com.evdatra.app.vo;

/**
 * One video entry: preview, title, time as text and link; getters only.
 */
public class VideoInfo {

	private String preView;
	private String title;
	private String time;
	private String link;

	public String getPreView() {
		return preView;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getLink() {
		return link;
	}
}
