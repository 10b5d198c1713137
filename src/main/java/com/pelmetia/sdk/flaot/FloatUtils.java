package com.pelmetia.sdk.flaot;

/**
 * The SDK's float ball. The SDK itself never shows one (in channel mode the channel's SDK shows
 * its own), so there is nothing for hideFloat to take down.
 */
public class FloatUtils {

	private static FloatUtils instance;

	public static synchronized FloatUtils getInstance() {
		if (instance == null) {
			instance = new FloatUtils();
		}
		return instance;
	}

	/**
	 * The body is empty, so any number of calls have no effect.
	 */
	public void hideFloat() {
	}
}
