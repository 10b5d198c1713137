/*
 * Stand-in for the aggregation framework: the host program that loads the plug-in
 * (com.norriria.usrcck.Manager), calls its jobs and lifecycle methods, and hands the plug-in's
 * results to the game. Only what Manager uses, and a listener through which the game hears them.
 */
package com.norriria.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class ThirdProxyManager {

	/** The game's side: one call for each result the framework hands it. */
	public interface GameListener {
		void onResult(String job, boolean success, Object value, ProxyError error);
	}

	protected Activity mActivity;
	protected String userId;
	protected ProxyRole mProxyRole;
	private GameListener gameListener;

	public void setGameListener(GameListener gameListener) {
		this.gameListener = gameListener;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public ProxyError newError(int code, String msg) {
		return new ProxyError(code, msg);
	}

	private void hand(String job, boolean success, Object value, ProxyError error) {
		if (gameListener != null) {
			gameListener.onResult(job, success, value, error);
		}
	}

	// Results, handed to the game.

	public void onInit(boolean success, ProxyError error) {
		hand("init", success, null, error);
	}

	public void onLogin(boolean success, ProxyLoginInfo loginInfo, ProxyError error) {
		if (success) {
			userId = loginInfo.getUid();
		}
		hand("login", success, loginInfo == null ? null : loginInfo.getUid(), error);
	}

	public void onLogout(boolean success, ProxyError error) {
		hand("logout", success, null, error);
	}

	public void onUpdateRole(boolean success, ProxyRole role, ProxyError error) {
		hand("updateRole", success, role, error);
	}

	public void onPay(boolean success, String orderId, ProxyError error) {
		hand("pay", success, orderId, error);
	}

	public void onProtocol(boolean success) {
		hand("protocol", success, null, null);
	}

	// Jobs, called by the game through the framework.

	public abstract boolean protocol();

	public abstract void initSDK(Context context);

	public abstract void login();

	public abstract void logout();

	public abstract void switchAccount();

	public void updateRole(ProxyRole proxyRole) {
		mProxyRole = proxyRole;
	}

	public abstract void pay(ProxyRole proxyRole, ProxyPay proxyPay);

	public abstract boolean exit();

	public abstract void showFloat(boolean isShow);

	// Application and Activity lifecycle, passed on by the framework.

	public void onAppCreate(Application application) {
	}

	public abstract void attachBaseContext(Application application, Context context);

	public abstract void onConfigurationChanged(Application application, Configuration newConfig);

	public abstract void onTerminate(Application application);

	public void onActivityCreate(Activity activity) {
		mActivity = activity;
	}

	public abstract void onActivityRestart();

	public abstract void onActivityStart();

	public abstract void onActivityPause();

	public abstract void onActivityResume();

	public abstract void onActivityStop();

	public void onActivityDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityConfigurationChanged(Configuration newConfig) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
