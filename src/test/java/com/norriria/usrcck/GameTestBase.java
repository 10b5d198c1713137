/*
 * Before each test, clears SYSDK's singleton, sets test mode from the subclass hook, loads the
 * config, starts the shared SdkServer at server_url's port if none is running, and runs Manager
 * through onAppCreate, onActivityCreate and initSDK with a listener that records every result.
 * await then runs the main looper until a given result shows up.
 */
package com.norriria.usrcck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.norriria.proxy.ProxyError;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.server.SdkServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game and the framework: a game Activity, the server stand-in, and Manager started as
 * the framework starts it. Each result handed to the game is kept as "job:success:value:message".
 */
public abstract class GameTestBase {

	/**
	 * Static, so one server serves every test in a class; stopServer sets it to null so the next
	 * startGame starts another.
	 */
	private static SdkServer server;
	protected final List<String> results = new ArrayList<>();
	protected Activity activity;
	protected Manager manager;

	/**
	 * Subclasses override this to choose SDKConfing.TEST_MODE, which startGame sets before the SDK
	 * starts.
	 */
	protected boolean testMode() {
		return false;
	}

	@Before
	public void startGame() throws Exception {
		Field instance = SYSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears SYSDK's static instance by reflection so each test, and each repeated startGame,
		// gets a fresh SDK.
		instance.set(null, null);
		SDKConfing.TEST_MODE = testMode();
		Application application = RuntimeEnvironment.getApplication();
		ConfigInfo.getInstance().init(application);
		if (server == null) {
			server = SdkServer.start(ConfigInfo.getInstance().getConfigInfo().get("server_url"));
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new Manager();
		manager.setGameListener(new ThirdProxyManager.GameListener() {
			@Override
			public void onResult(String job, boolean success, Object value, ProxyError error) {
				// A role is recorded by its role name, so updateRole's result reads
				// updateRole:true:剑客:update role success.
				Object shown = value instanceof ProxyRole ? ((ProxyRole) value).getRolename() : value;
				// A null value prints as "null", and a missing error gives an empty message.
				results.add(job + ":" + success + ":" + shown + ":" + (error == null ? "" : error.msg));
			}
		});
		// Application, then activity, then init, in the order the framework calls them.
		manager.onAppCreate(application);
		manager.onActivityCreate(activity);
		manager.initSDK(activity);
	}

	@After
	public void leaveTestMode() {
		// TEST_MODE is static, so it is put back for the next test.
		SDKConfing.TEST_MODE = false;
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper until the game has been handed the result, or fails after 10 s. */
	protected void await(String result) throws InterruptedException {
		// A wall-clock deadline; idle runs posted main-thread tasks, and the short sleep gives
		// request threads time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (!results.contains(result)) {
			if (System.currentTimeMillis() > end) {
				fail("no " + result + " in " + results);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Fixed values, so only the role name varies; an empty name exercises the roleName check.
	 */
	protected static ProxyRole role(String roleName) {
		ProxyRole role = new ProxyRole();
		role.setServerid("s1");
		role.setServername("一区");
		role.setRoleid("r1");
		role.setRolename(roleName);
		role.setRolelevel("10");
		role.setRolebalance("0");
		role.setViplevel("1");
		role.setRolepower("100");
		return role;
	}
}
