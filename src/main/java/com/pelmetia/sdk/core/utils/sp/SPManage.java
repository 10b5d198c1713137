/*
 * Singleton holding the private sy_sdk SharedPreferences, null until init runs.
 */
package com.pelmetia.sdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, opened at application start.
 */
public class SPManage {

	private static final String NAME = "sy_sdk";
	private static SPManage instance;
	private SharedPreferences preferences;

	public static synchronized SPManage getInstance() {
		if (instance == null) {
			instance = new SPManage();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is used, so the preferences hold no Activity even when one is
		// passed in.
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
