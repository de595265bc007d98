/*
 * Home page forum lists: followed forums and recommended ones, getters only.
 */
package com.evdatra.app.vo;

import java.util.List;

public class HomeForumVo {

	private List<Forum> follows;
	private List<Forum> recs;

	public List<Forum> getFollows() {
		return follows;
	}

	public List<Forum> getRecs() {
		return recs;
	}
}
