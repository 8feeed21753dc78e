/*
 * Singleton that reports the device position to the location endpoint and keeps the last position
 * the server returned. getPosition refreshes location data, sends the action, latitude, longitude
 * and place name, and falls back to the kept value when the call fails. It implements the location
 * and GPS status listener interfaces, but only onProviderEnabled has a body.
 */
package com.ixrivex.locker.api.sapi;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.PositionEntity;
import com.ixrivex.locker.util.LocationStringUtil;
import com.ixrivex.locker.util.LocationUtil;

public class PositionApi extends BaseApi implements LocationListener, GpsStatus.Listener{
	private static String TAG="PositionApi";
	private static PositionApi instance = null;
	public final static String METHOD_POSITION = "locker/location";
	/**
	 * Holds the last successful server answer, and stays null until the first one arrives.
	 */
	private PositionEntity positionEntity;
	
	public static PositionApi getInstance() {
		if (instance == null) {
			instance = new PositionApi();
		}
		return instance;
	}
	
	public PositionEntity getPosition(String action,String location_name){
		try {
			// Any failure while initialising location is ignored, so the request still goes out
			// with whatever coordinates LocationStringUtil holds.
			new LocationUtil().InitLocation();
		} catch (Exception e) {
		}
    	ApiParams params = new ApiParams();
    	params.put("action", action);
    	params.put("lat", LocationStringUtil.getLatitude());
    	params.put("lng", LocationStringUtil.getLongitude());
    	params.put("location_name", location_name);
    	
    	TypeToken<ApiResult<PositionEntity>> t = new TypeToken<ApiResult<PositionEntity>>() {};
    	
    	ApiResult<PositionEntity> result = this.request(METHOD_POSITION, params, t);
    	
    	// On any failure, the earlier position is returned, or null if none has succeeded yet, so
    	// a stale answer looks the same as a fresh one.
    	if (result == null || result.getErrno() != ERRNO_OK || result.getData() == null) 
			return positionEntity;	
		positionEntity = result.getData();
		return positionEntity;
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		LocationManager locationManager = 
    			(LocationManager) App.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.getLastKnownLocation(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onGpsStatusChanged(int event) {
		
	}

}
