/*
 * Read-only article card data. Unlike the defaulted Strings of UserAccount, every field here stays
 * null until it is filled, so check each one before showing or opening it.
 */
package com.ixrivex.locker.api.domain;

/**
 * A reader article (reader/RecommendList); detail is the article URL.
 */
public class VReaderRecommendEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String title;
	private String source;
	private String summary;
	private String img_url;
	private String detail;

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getSummary() {
		return summary;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDetail() {
		return detail;
	}
}
