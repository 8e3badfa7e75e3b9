package com.beltarel.dearfull.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.beltarel.dearfull.SingleContext;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Started by SingleContext's RongIM location provider: answers the kept LocationCallback with the
 * newest last known location of the enabled providers, or with a failure when there is none, then
 * finishes. It has no layout.
 */
public class SOSOLocationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RongIM.LocationProvider.LocationCallback callback = SingleContext.getInstance().getLastLocationCallback();
		// Each callback is answered once.
		SingleContext.getInstance().setLastLocationCallback(null);
		if (callback != null) {
			Location location = lastKnownLocation();
			if (location != null) {
				callback.onSuccess(LocationMessage.obtain(location.getLatitude(), location.getLongitude(),
						location.getLatitude() + "," + location.getLongitude()));
			} else {
				callback.onFailure("定位失败");
			}
		}
		finish();
	}

	private Location lastKnownLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
		} catch (SecurityException e) {
			// Without the location permission there is no location to give.
			return null;
		}
		return newest;
	}
}
