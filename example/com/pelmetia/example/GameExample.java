/*
 * Drives the plug-in Manager through init, login, role update, pay and logout in that order, under
 * Robolectric, against an SdkServer started for the run. Each step waits for its result before the
 * next starts. The game listener prints each result and records its job name in heard. waitFor
 * polls that set while running the main looper, so answers posted there get delivered. The server
 * is stopped even if a step throws.
 */
package com.pelmetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.norriria.proxy.ProxyError;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.norriria.usrcck.Manager;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.server.SdkServer;
import com.tellerel.sdk2.init.KyzhLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The example: under Robolectric it plays the game and the framework around the plug-in Manager
 * (init, login, role, pay, logout) and prints each result handed to the game. Not part of the
 * test run; started on its own (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * Job names whose result reached the listener; waitFor only checks membership, so a repeated
	 * result for the same job adds nothing.
	 */
	private final Set<String> heard = new HashSet<>();

	@Test
	public void play() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		ConfigInfo.getInstance().init(application);
		// The server is started at the config's server_url, so ConfigInfo.init must come first;
		// the finally block stops it whatever happens.
		SdkServer server = SdkServer.start(ConfigInfo.getInstance().getConfigInfo().get("server_url"));
		try {
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			Manager manager = new Manager();
			manager.setGameListener(new ThirdProxyManager.GameListener() {
				@Override
				public void onResult(String job, boolean success, Object value, ProxyError error) {
					// A ProxyRole is printed by its role name; any other value is printed as it
					// is.
					Object shown = value instanceof ProxyRole ? ((ProxyRole) value).getRolename() : value;
					System.out.println("[game] " + job + (success ? " success" : " failed") + " value=" + shown
							+ " (" + error + ")");
					heard.add(job);
				}
			});
			manager.onAppCreate(application);
			manager.onActivityCreate(game);
			manager.initSDK(game);
			// waitFor does not fail when a result is missing, so later steps still run after a
			// timeout.
			waitFor("init");

			// The player picks this account at the channel's login screen.
			KyzhLib.signInAs("player1");
			manager.login();
			waitFor("login");

			ProxyRole role = new ProxyRole();
			role.setServerid("1");
			role.setServername("一区");
			role.setRoleid("10001");
			role.setRolename("剑客");
			role.setRolelevel("12");
			role.setRolebalance("0");
			role.setViplevel("1");
			role.setRolepower("3500");
			manager.updateRole(role);
			waitFor("updateRole");

			ProxyPay pay = new ProxyPay();
			// The millisecond clock makes the order id differ between runs.
			pay.setFx_order_id("FX" + System.currentTimeMillis());
			pay.setOrder_amount(6.0);
			pay.setGoods_id("diamond60");
			pay.setGoods_name("60钻石");
			pay.setGamecount(60);
			manager.pay(role, pay);
			waitFor("pay");

			manager.logout();
			waitFor("logout");
		} finally {
			server.stop();
		}
	}

	/**
	 * Waits up to 10000 ms, idling the main looper every 10 ms so queued callbacks can run; on
	 * timeout it only prints a line and returns.
	 */
	private void waitFor(String job) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!heard.contains(job) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!heard.contains(job)) {
			System.out.println("[game] no " + job + " result within 10 s");
		}
	}
}
