/*
 * Read-only update notice. Only url starts as "", so version and update_desc may be null.
 */
package com.ixrivex.locker.api.domain;

/**
 * The newer version (locker/versions, reader/update): isupdate 1 forced, 2 optional.
 */
public class VersionUpdate extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String url = "";
	/**
	 * Stays 0 when not filled, which is neither forced (1) nor optional (2).
	 */
	private int isupdate;
	private String version;
	private String update_desc;

	public String getUrl() {
		return url;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public String getVersion() {
		return version;
	}

	public String getUpdate_desc() {
		return update_desc;
	}
}
