/*
 * Sets up process-wide services once at app start. It stores itself for getInstance, opens the
 * database, configures logging and the SD-card cache, and installs a crash handler. It then starts
 * the RongIM chat client, its event hooks and the SingleContext singleton.
 */
package com.beltarel.dearfull;

import android.app.Application;

import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.db.DatabaseHelper;
import com.beltarel.dearfull.exception.ExceptionHandler;
import com.beltarel.dearfull.util.RongCloudEvent;

import io.rong.imkit.RongIM;

import net.danlew.android.joda.JodaTimeAndroid;

import org.alralix.tools.AppLogger;
import org.alralix.tools.SDCardManagerTools;

public class AppApplication extends Application {
	private static AppApplication mInstance;
	public static DatabaseHelper databaseHelper;
	private AppLogger logger;
	private SDCardManagerTools sdCardManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		JodaTimeAndroid.init(this);
		databaseHelper = DatabaseHelper.getInstance(this);
		// Calling getWritableDatabase here makes the database open at launch rather than on the
		// first query.
		databaseHelper.getWritableDatabase();
		logger = AppLogger.getInstance(this, "logs/");
		logger.setDebug(AppConfig.DEBUG);
		sdCardManager = SDCardManagerTools.getInstance();
		sdCardManager.setCacheSize(15);
		sdCardManager.setPercent(0.3f);
		sdCardManager.setExpireTime(30);
		// The crash handler is installed before the chat SDK starts, so failures in the remaining
		// setup reach it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		RongIM.init(this);
		RongCloudEvent.init(this);
		// This comes after RongIM.init because SingleContext's constructor registers a location
		// provider with RongIM.
		SingleContext.init(this);
	}

	public static AppApplication getInstance() {
		return mInstance;
	}

	public AppLogger getLogger() {
		return logger;
	}

	public SDCardManagerTools getSdCardManager() {
		return sdCardManager;
	}

}
