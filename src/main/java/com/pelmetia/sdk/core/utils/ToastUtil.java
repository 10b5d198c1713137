package com.pelmetia.sdk.core.utils;

import android.widget.Toast;

import com.pelmetia.sdk.open.SYSDK;

/**
 * Short messages to the player, shown with the context the SDK was initialised with.
 */
public class ToastUtil {

	public static void showToast(String message) {
		// Uses the context given to SYSDK.initSdk, which is null before that. Toast needs a thread
		// with a Looper.
		Toast.makeText(SYSDK.getInstance().context, message, Toast.LENGTH_SHORT).show();
	}
}
