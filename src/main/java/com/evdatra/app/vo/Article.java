package com.evdatra.app.vo;

public class Article {

	private String title;

	public String getTitle() {
		return title;
	}
}
