/*
 * Pairs two VideoInfo entries in one list item; either stays null until its setter is called.
 */
package com.evdatra.app.vo;

public class VideoListItem {

	private VideoInfo videoInfo01;
	private VideoInfo videoInfo02;

	public VideoInfo getVideoInfo01() {
		return videoInfo01;
	}

	public VideoInfo getVideoInfo02() {
		return videoInfo02;
	}

	public void setVideoInfo01(VideoInfo videoInfo01) {
		this.videoInfo01 = videoInfo01;
	}

	public void setVideoInfo02(VideoInfo videoInfo02) {
		this.videoInfo02 = videoInfo02;
	}
}
