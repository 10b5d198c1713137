package com.tellerel.sdk2.init;

import android.content.Context;

/**
 * Keeps the application context for sdk2's utils.
 */
public class KyzhSdk {

	private static Context context;

	public static void init(Context context) {
		// Keeps the application context, so this static field never holds an Activity.
		KyzhSdk.context = context.getApplicationContext();
	}

	/**
	 * Null until init has run.
	 */
	public static Context getContext() {
		return context;
	}
}
