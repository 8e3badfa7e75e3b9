/*
 * Checks the location provider registered with RongIM. onStartLocation keeps the callback in
 * SingleContext and starts SOSOLocationActivity. Once created, that screen answers the callback
 * and finishes: with a failure message when no location is known, or with a LocationMessage built
 * from the last known GPS location. Answers are appended in order, so index 0 is the failure and
 * index 1 the message.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.SingleContext;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SOSOLocationActivityTest extends AppTestCase {

	@Test
	public void locationProviderStartsTheScreenWhichAnswersTheKeptCallback() {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before either run.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		final List<Object> answers = new ArrayList<Object>();
		RongIM.LocationProvider.LocationCallback callback = new RongIM.LocationProvider.LocationCallback() {
			@Override
			public void onSuccess(LocationMessage message) {
				answers.add(message);
			}

			@Override
			public void onFailure(String msg) {
				answers.add(msg);
			}
		};

		// No location known yet: a failure.
		RongIM.getLocationProvider().onStartLocation(app, callback);
		// The callback is held until the screen answers it; after the answer it is cleared, as the
		// null check below shows.
		assertSame(callback, SingleContext.getInstance().getLastLocationCallback());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SOSOLocationActivity.class.getName(), started.getComponent().getClassName());
		// create alone is enough, because the answer and the finish both happen while the screen
		// is being created.
		SOSOLocationActivity activity = Robolectric.buildActivity(SOSOLocationActivity.class, started).create().get();
		assertEquals("定位失败", answers.get(0));
		assertTrue(activity.isFinishing());
		assertNull(SingleContext.getInstance().getLastLocationCallback());

		// With a last known location: that location.
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enabling GPS and giving it a last known fix is what turns the second run into a success.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.25);
		location.setLongitude(121.5);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		RongIM.getLocationProvider().onStartLocation(app, callback);
		Robolectric.buildActivity(SOSOLocationActivity.class, shadowOf(app).getNextStartedActivity()).create();
		LocationMessage message = (LocationMessage) answers.get(1);
		assertEquals(31.25, message.getLat(), 0);
		assertEquals(121.5, message.getLng(), 0);
		// The poi text is the latitude and the longitude joined by a comma, in Java's plain double
		// form: 31.25 and 121.5 give "31.25,121.5".
		assertEquals("31.25,121.5", message.getPoi());
		// Exactly two answers: each of the two starts produced one, and neither produced a second.
		assertEquals(2, answers.size());
	}
}
