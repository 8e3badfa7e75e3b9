// Stand-in for RongCloud IM's io.rong.message.LocationMessage (the SDK is not served): a shared
// location, as answered to RongIM.LocationProvider.LocationCallback.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
	private double lat;
	private double lng;
	private String poi;

	private LocationMessage(double lat, double lng, String poi) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
	}

	/** poi is the place's description shown with the location. */
	public static LocationMessage obtain(double lat, double lng, String poi) {
		return new LocationMessage(lat, lng, poi);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}
}
