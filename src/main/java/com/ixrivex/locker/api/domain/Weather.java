/*
 * Read-only weather snapshot. Every field, including the two temperatures, is a String that starts
 * null, so callers must check it for null and parse it themselves.
 */
package com.ixrivex.locker.api.domain;

/**
 * Weather at the device's location (locker/weather).
 */
public class Weather extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String location;
	private String weather;
	private String temperature;
	private String real_temp;
	private String icon;

	public String getLocation() {
		return location;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getReal_temp() {
		return real_temp;
	}

	public String getIcon() {
		return icon;
	}
}
