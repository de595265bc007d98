/*
 * A reply to a topic. It may quote an earlier reply, which may itself quote another, so the quotes
 * form a chain through p_reply.
 */
package com.evdatra.app.vo;

import java.util.ArrayList;
import java.util.List;

public class Reply {

	private long rid;
	private long tid;
	private User author;
	private long ctime; // seconds
	private String content;
	private Reply p_reply; // the quoted reply

	public long getRid() {
		return rid;
	}

	public long getTid() {
		return tid;
	}

	public User getAuthor() {
		return author;
	}

	public long getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setP_reply(Reply p_reply) {
		this.p_reply = p_reply;
	}

	/**
	 * Walks the chain from the nearest quote outward, inserting each at index 0, so the oldest
	 * quote comes first: a reply quoting B, which quotes A, gives [A, B]; no quote gives an empty
	 * list.
	 */
	public List<Reply> getPReplies() {
		List<Reply> list = new ArrayList<Reply>();
		for (Reply r = p_reply; r != null; r = r.p_reply)
			list.add(0, r);
		return list;
	}
}
