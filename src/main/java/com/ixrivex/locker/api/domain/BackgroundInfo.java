package com.ixrivex.locker.api.domain;

/**
 * A wallpaper group (background/groupinfo); no field is read.
 */
public class BackgroundInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
