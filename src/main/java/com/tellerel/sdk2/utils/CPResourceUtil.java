/*
 * Finds layout and view ids by name in the stored application context's package; KyzhSdk.init must
 * run first, and a name not found gives 0.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * Resource ids found by name in the app's resources.
 */
public class CPResourceUtil {

	public static int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	private static int getIdentifier(String name, String type) {
		Context context = KyzhSdk.getContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
