package com.ixrivex.locker.api.domain;

/**
 * A wallpaper of a group (background/groupsinfo); no field is read.
 */
public class MywallpaperEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
