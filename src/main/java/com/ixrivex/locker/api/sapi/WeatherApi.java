/*
 * Fetches weather for the current coordinates and keeps the last good answer in lastWeather and
 * lastTime. Each fetch first tries to refresh the location through LocationUtil and then reads
 * latitude and longitude from LocationStringUtil. getWeather reuses the kept answer for up to an
 * hour. getWeatherNew always asks the server but still updates lastWeather. The listener callbacks
 * only log.
 */
package com.ixrivex.locker.api.sapi;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.util.LocationStringUtil;
import com.ixrivex.locker.util.LocationUtil;

/**
 * 获取天气
 * 
 */
public class WeatherApi extends BaseApi implements LocationListener, GpsStatus.Listener {

	private static String TAG = "WeatherApi";

	public static final String METHOD_WEATHER = "locker/weather";

	private static WeatherApi instance = null;

	public static WeatherApi getInstance() {
		if (instance == null) {
			instance = new WeatherApi();
		}
		return instance;
	}

	// 复用相关
	private Weather lastWeather;
	private long lastTime = 0L;

	/**
	 * 获取天气
	 * 
	 * 天气数据将被复用1小时(根据记录时间判断)
	 * 
	 * @return Weather
	 */
	public Weather getWeather() {
		// Time is kept in seconds, so the 3600 below means one hour.
		long now = System.currentTimeMillis() / 1000;

		// With lastTime 1000, a call at now 4599 (age 3599) reuses lastWeather, while a call at
		// 4600 fetches again. Because lastTime starts at 0 and lastWeather starts null, the first
		// call always fetches.
		if (now - lastTime < 3600 && lastWeather != null) {
			return lastWeather;
		} else {
			// Any error while setting up the location is swallowed. The request still goes out
			// with whatever coordinates LocationStringUtil currently holds.
			try {
				LocationUtil locationUtil = new LocationUtil();

				locationUtil.InitLocation();

			} catch (Exception e) {
			}
			ApiParams params = new ApiParams();
			params.put("lat", LocationStringUtil.getLatitude());

			params.put("lng", LocationStringUtil.getLongitude());

			TypeToken<ApiResult<Weather>> typeToken = new TypeToken<ApiResult<Weather>>() {
			};
			ApiResult<Weather> result = request(METHOD_WEATHER, params,
					typeToken);
			if (result != null && result.getErrno() == ERRNO_OK
					&& result.getData() != null) {
				// Only a successful reply with non-null data refreshes the cache. On failure the
				// older lastWeather, which may be null, is returned.
				lastTime = now;
				lastWeather = result.getData();
				return lastWeather;
			}
		}
		return lastWeather;
	}

	/**
	 * No age check is made here. lastWeather is replaced on success, but lastTime is left
	 * unchanged, so getWeather's hour still counts from its own last fetch.
	 */
	public Weather getWeatherNew() {


		try {
			LocationUtil locationUtil = new LocationUtil();

			locationUtil.InitLocation();

		} catch (Exception e) {
		}
		ApiParams params = new ApiParams();

				params.put("lat", LocationStringUtil.getLatitude());

				params.put("lng", LocationStringUtil.getLongitude());

			TypeToken<ApiResult<Weather>> typeToken = new TypeToken<ApiResult<Weather>>() {
			};
	

		ApiResult<Weather> result = request(METHOD_WEATHER, params, typeToken);
		if (result != null && result.getErrno() == ERRNO_OK
				&& result.getData() != null) {

			lastWeather = result.getData();
			return lastWeather;
		}

		return lastWeather;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e("test", "onLocationChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("test", "onStatusChanged");

	}

	@Override
	public void onProviderEnabled(String provider) {
		LocationManager locationManager = (LocationManager) App.getInstance()
				.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);

		locationManager.getLastKnownLocation(provider);

		Log.e("test", "onProviderEnabled");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e("test", "onProviderDisabled");

	}

	@Override
	public void onGpsStatusChanged(int event) {

		Log.e("test", "onGpsStatusChanged");

	}

}
