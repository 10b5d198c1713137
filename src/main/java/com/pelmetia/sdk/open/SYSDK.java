/*
 * Singleton front for the game. Jobs such as login, pay and submitRoleInfo go to its SYSDKManager,
 * and Activity lifecycle calls go straight to the ThirdApi adapter. It also keeps what other code
 * reads back through it: the context and Activity, the game's ISdkResultListener and the shared
 * CallBack. The manager, callback and adapter are made once with the singleton and never replaced.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.third.ThirdApi;

/**
 * The SDK's facade: holds the manager, the callback, the channel adapter, the game's listener and
 * the game Activity, and hands each job and lifecycle call on to the manager or the adapter.
 */
public class SYSDK {

	private static SYSDK instance;

	/** The context given to initSdk. */
	public Context context;
	/**
	 * The last Activity passed to initSdk or onCreate; null until one of them gets one.
	 */
	private Activity activity;
	private ISdkResultListener SDKListener;
	private final SYSDKManager manager = new SYSDKManager();
	private final ICallBack callBack = new CallBack();
	private final ISYApi thirdApi = new ThirdApi();

	public static synchronized SYSDK getInstance() {
		if (instance == null) {
			instance = new SYSDK();
		}
		return instance;
	}

	public void setSdkResultListener(ISdkResultListener listener) {
		this.SDKListener = listener;
	}

	public ISdkResultListener getSDKListener() {
		return SDKListener;
	}

	public ICallBack getCallBack() {
		return callBack;
	}

	public ISYApi getThirdApi() {
		return thirdApi;
	}

	public Activity getActivity() {
		return activity;
	}

	public void initSdk(Context context) {
		this.context = context;
		// An Activity passed here also becomes the current Activity; an application context leaves
		// the old one in place.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		manager.initSdk(context);
	}

	/**
	 * Job calls take the Activity from the caller and do not change the stored one.
	 */
	public void login(Activity activity) {
		manager.login(activity);
	}

	public void switchAccount(Activity activity) {
		manager.switchAccount(activity);
	}

	public void logout(Activity activity) {
		manager.logout(activity);
	}

	public void exit(Activity activity) {
		manager.exit(activity);
	}

	public void pay(SYOrderInfo orderInfo, Activity activity) {
		manager.pay(orderInfo, activity);
	}

	public void submitRoleInfo(SYRoleInfo roleInfo, Activity activity) {
		manager.submitRoleInfo(roleInfo, activity);
	}

	public void onCreate(Activity activity) {
		// Recorded before the adapter runs, so getActivity already returns this Activity during
		// the adapter's onCreate.
		this.activity = activity;
		thirdApi.onCreate(activity);
	}

	public void onStart(Activity activity) {
		thirdApi.onStart(activity);
	}

	public void onRestart(Activity activity) {
		thirdApi.onRestart(activity);
	}

	public void onResume(Activity activity) {
		thirdApi.onResume(activity);
	}

	public void onPause(Activity activity) {
		thirdApi.onPause(activity);
	}

	public void onStop(Activity activity) {
		thirdApi.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		thirdApi.onDestroy(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		thirdApi.onNewIntent(activity, intent);
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		thirdApi.onConfigurationChanged(activity, newConfig);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		thirdApi.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		thirdApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
