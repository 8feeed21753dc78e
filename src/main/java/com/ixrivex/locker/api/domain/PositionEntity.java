package com.ixrivex.locker.api.domain;

/**
 * City at the device's location (locker/location).
 */
public class PositionEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String city;

	public String getCity() {
		return city;
	}
}
