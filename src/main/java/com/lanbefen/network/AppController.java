/*
 * Application subclass that turns on DebugConfig when the class first loads and keeps the running
 * instance in a static field.
 */
package com.lanbefen.network;

import android.app.Application;

import unnamed.DebugConfig;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	private static AppController instance;

	static{
		DebugConfig.setEnabled(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
