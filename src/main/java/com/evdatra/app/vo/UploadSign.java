/*
 * Upload signature record: bucket name, sign string, the uid it was issued for and a timestamp;
 * getters only.
 */
package com.evdatra.app.vo;

public class UploadSign {

	private String bucket;
	private String sign;
	private long uid;
	private long timestamp;

	public String getBucket() {
		return bucket;
	}

	public String getSign() {
		return sign;
	}

	public long getUid() {
		return uid;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
