/*
 * Read-only article entry: a title and a url, getters only.
 */
package com.evdatra.app.vo;

public class Article {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
