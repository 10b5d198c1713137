/*
 * Thin wrappers over android.util.Log at debug, info and error level.
 */
package com.pelmetia.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's log lines.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		// String.valueOf turns a null message into the text null for the log line.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
