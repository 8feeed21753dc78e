package com.ixrivex.locker.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixrivex.locker.App;

/**
 * Stores the device's last known location through LocationStringUtil, where the weather and
 * position requests read it.
 */
public class LocationUtil {

    /**
     * Takes the newest last known fix of any provider; with none, the stored values stay.
     */
    public void InitLocation() {
        LocationManager locationManager = (LocationManager) App.getInstance()
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(false)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            LocationStringUtil.setLatitude(String.valueOf(best.getLatitude()));
            LocationStringUtil.setLongitude(String.valueOf(best.getLongitude()));
        }
    }
}
