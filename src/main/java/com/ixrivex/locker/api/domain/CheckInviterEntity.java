/*
 * Read-only holder of the inviter's nickname, mobile and avatar URL; it has no setters, so the
 * values only come from how the object is built.
 */
package com.ixrivex.locker.api.domain;

/**
 * The inviter (user/checkinviter).
 */
public class CheckInviterEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String mobile;
	private String avatar_url;

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
