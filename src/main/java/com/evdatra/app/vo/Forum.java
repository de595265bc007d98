/*
 * Serializable forum record whose identity is its fid alone.
 */
package com.evdatra.app.vo;

import java.io.Serializable;

public class Forum implements Serializable {

	private static final long serialVersionUID = 1L;

	private int fid;
	private String name;
	private String description;
	private String icon;
	private String admins;
	private long ruleTid;

	public int getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getAdmins() {
		return admins;
	}

	public long getRuleTid() {
		return ruleTid;
	}

	@Override
	public boolean equals(Object o) {
		// Only fid counts: two copies with fid 5 but different names are equal, and null or any
		// non-Forum gives false; hashCode returns fid, so the two agree.
		return o instanceof Forum && ((Forum) o).fid == fid;
	}

	@Override
	public int hashCode() {
		return fid;
	}
}
