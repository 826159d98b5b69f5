/*
 * Stores the application context at startup for static code such as the message database;
 * getAppContext returns null until onCreate has run.
 */
package com.solberix.activities;

import android.app.Application;
import android.content.Context;

/**
 * Holds the app context for static helpers.
 */
public class ChatApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
