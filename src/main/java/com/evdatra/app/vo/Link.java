/*
 * Link entry with a name, url, type, login need, alert and copy texts, perm and an invite flag.
 * Only url has a setter, so it is the one field callers can replace after the entry is built.
 */
package com.evdatra.app.vo;

public class Link {

	private String name;
	private String url;
	private String type;
	private int auth; // 1 = needs login and access_token
	private String alert;
	private String copy;
	private String perm;
	private boolean invite;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public int getAuth() {
		return auth;
	}

	public String getAlert() {
		return alert;
	}

	public String getCopy() {
		return copy;
	}

	public String getPerm() {
		return perm;
	}

	public boolean isInvite() {
		return invite;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
