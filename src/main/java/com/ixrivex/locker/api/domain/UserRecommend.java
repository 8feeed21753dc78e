package com.ixrivex.locker.api.domain;

/**
 * An unlock recommendation (user/recommendtidy); passed as a Serializable intent extra.
 */
public class UserRecommend extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int recommend_id;
	private String token;
	private String recommend_url = "";

	public int getRecommend_id() {
		return recommend_id;
	}

	public String getToken() {
		return token;
	}

	public String getRecommend_url() {
		return recommend_url;
	}
}
