package com.ixrivex.locker.api.domain;

/**
 * Pairs a background ID, 0 until set, with the URL of its image, using plain getters and setters.
 */
public class LockerBackground extends BaseEntity{

	/**
	 * 背景ID
	 */
	private int bg_id = 0;
	/**
	 * 背景图片URL
	 */
	private String url;
	
	
	private static final long serialVersionUID = 1L;

	public int getBg_id() {
		return bg_id;
	}

	public void setBg_id(int bg_id) {
		this.bg_id = bg_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
