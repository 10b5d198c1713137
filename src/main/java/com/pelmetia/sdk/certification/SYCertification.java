/*
 * Singleton that starts the real-name check through a fresh SYSDKManager on each call. On stop, it
 * closes the check page if that page is the fragment in the Activity's content view.
 */
package com.pelmetia.sdk.certification;

import android.app.Activity;
import android.app.Fragment;

import com.pelmetia.sdk.certification.alert.SYCertificationDialog;
import com.pelmetia.sdk.open.SYSDKManager;

/**
 * Starts the real-name check for a signed-in user, and takes its page down on logout.
 */
public class SYCertification {

	private static SYCertification instance;

	public static synchronized SYCertification getInstance() {
		if (instance == null) {
			instance = new SYCertification();
		}
		return instance;
	}

	public void startCertification(Activity activity, String token, boolean isShow) {
		new SYSDKManager().certification(activity, token, isShow);
	}

	public void stopCertification(Activity activity) {
		// Only a SYCertificationDialog found in android.R.id.content is closed; any other
		// fragment, or none, leaves the screen as it is.
		Fragment page = activity.getFragmentManager().findFragmentById(android.R.id.content);
		if (page instanceof SYCertificationDialog) {
			((SYCertificationDialog) page).closeDialog(true);
		}
	}
}
