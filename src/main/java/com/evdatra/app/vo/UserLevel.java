package com.evdatra.app.vo;

import java.io.Serializable;

/**
 * Serializable level holder with only an id, kept inside User.
 */
public class UserLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}
}
