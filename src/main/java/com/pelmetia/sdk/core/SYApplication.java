/*
 * Application subclass whose onCreate, before any activity starts, prepares shared-preference
 * storage through SPManage, sets the CheckUtils result to "INIT", then initializes KyzhSdk with
 * this application.
 */
package com.pelmetia.sdk.core;

import android.app.Application;

import com.tellerel.sdk2.init.KyzhSdk;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;

public class SYApplication extends Application {
	private String TAG;

	public SYApplication() {
		TAG = SYApplication.class.getSimpleName();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化sp
		SPManage.getInstance().init(this);
		// 状态初始化
		CheckUtils.getInstance().setResult("INIT");
		KyzhSdk.init(this);
	}

	public SYApplication(int i) {
	}
}
