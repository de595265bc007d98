/*
 * Site-wide settings record with getters only: site and upload addresses, the apps_vs and rec_vs
 * numbers, two video_cs_info strings, and a version_code paired with its download_url.
 */
package com.evdatra.app.vo;

public class SiteInfo {

	private String site_url;
	private String upload_api;
	private int apps_vs;
	private int rec_vs;
	private String video_cs_info01;
	private String video_cs_info02;
	private int version_code;
	private String download_url;

	public String getSite_url() {
		return site_url;
	}

	public String getUpload_api() {
		return upload_api;
	}

	public int getApps_vs() {
		return apps_vs;
	}

	public int getRec_vs() {
		return rec_vs;
	}

	public String getVideo_cs_info01() {
		return video_cs_info01;
	}

	public String getVideo_cs_info02() {
		return video_cs_info02;
	}

	public int getVersion_code() {
		return version_code;
	}

	public String getDownload_url() {
		return download_url;
	}
}
