/*
 * Drives Manager in channel mode (TEST_MODE off) as the framework calls it, and checks each result
 * handed to the game as "job:success:value:message". The channel side is set up through KyzhLib
 * before a job, and server answers come from the SdkServer that GameTestBase started, or from a
 * throwaway server that replies {"code":200} only. Login's value is the server's "sy_" plus the
 * channel token, so signing in as A gives sy_kyzh_A. Tests that change config values or the paid
 * flag put them back in finally blocks, so later tests see the defaults.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.norriria.proxy.ProxyPay;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.init.KyzhLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The jobs in channel mode, from Manager as the framework calls it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends GameTestBase {

	/**
	 * Sets the account the channel signs in, then runs the main looper until the game is handed
	 * that account's uid; await fails after 10 s.
	 */
	private void loginAs(String account) throws InterruptedException {
		KyzhLib.signInAs(account);
		manager.login();
		await("login:true:sy_kyzh_" + account + ":login success");
	}

	/**
	 * Every field pay needs is filled in, so only the order id varies between tests.
	 */
	private static ProxyPay order(String fxOrderId) {
		ProxyPay pay = new ProxyPay();
		pay.setFx_order_id(fxOrderId);
		pay.setOrder_amount(6.0);
		pay.setGoods_id("g1");
		pay.setGoods_name("60钻石");
		pay.setGoods_desc("null");
		pay.setGamecount(60);
		return pay;
	}

	@Test
	public void initReportsSuccessAndTooFewChannelParamsFail() {
		// startGame already ran initSDK in @Before, so the only result so far is its init success.
		assertEquals(Arrays.asList("init:true:null:init success"), results);

		Map<String, String> config = ConfigInfo.getInstance().getConfigInfo();
		// Map.put returns the old value, kept so finally can restore it; with this two-part value
		// init must report failure.
		String params = config.put("channel_param", "10086,demo_login_key");
		try {
			results.clear();
			manager.initSDK(activity);
			assertEquals(1, results.size());
			assertTrue(results.get(0), results.get(0).startsWith("init:false:null:初始化出错"));
		} finally {
			config.put("channel_param", params);
		}
	}

	@Test
	public void loginGivesTheServersTokenAsUid() throws Exception {
		loginAs("A");
		assertEquals("sy_kyzh_A", UserInfoManage.getInstance().getToken());
	}

	@Test
	public void loginRefusedByTheServerFailsAndLogsTheChannelOut() throws Exception {
		Map<String, String> config = ConfigInfo.getInstance().getConfigInfo();
		// An empty cp_game_id makes /api/login refuse with code 400 and the info "cp_game_id不能为空",
		// which reaches the game as login's message.
		String gameId = config.put("cp_game_id", "");
		try {
			KyzhLib.signInAs("A");
			manager.login();
			await("login:false:null:cp_game_id不能为空");
			// A refused login also logs the channel out, so no account stays signed in there.
			await("logout:true:null:");
			assertNull(KyzhLib.signedIn());
		} finally {
			config.put("cp_game_id", gameId);
		}
	}

	@Test
	public void loginWithTheServerUnreachableFails() throws Exception {
		// With the shared server stopped nothing answers at server_url, so login gives the generic
		// failure; stopServer set the field to null, so the next startGame starts a new one.
		stopServer();
		KyzhLib.signInAs("A");
		manager.login();
		await("login:false:null:登录失败");
	}

	@Test
	public void loginBeforeTheChannelInitWaitsForItAndLogsInOnce() throws Exception {
		Map<String, String> config = ConfigInfo.getInstance().getConfigInfo();
		String params = config.put("channel_param", "10086,demo_login_key");
		try {
			// Runs setup again while channel_param is the two-part value, so init has not
			// succeeded when login is called; restoring the value first lets the later init
			// succeed.
			startGame();
		} finally {
			config.put("channel_param", params);
		}
		results.clear();
		KyzhLib.signInAs("A");
		manager.login();
		// Moves the main looper's clock 1 s ahead so main-thread work Manager delayed while
		// waiting for init can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await("login:true:sy_kyzh_A:login success");
		// The exact list: one init result, then one login, with no duplicate login.
		assertEquals(Arrays.asList("init:true:null:init success", "login:true:sy_kyzh_A:login success"), results);
	}

	@Test
	public void aServerAnswerOfCode200WithoutDataFailsLoginSwitchAndPay() throws Exception {
		// Port 0 lets the system pick a free port; every path answers code 200 with no data field.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"code\":200}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
			loginAs("A");
			// Only order creation goes to this server here; login already succeeded against
			// SdkServer.
			SDKConfing.CREATE_ORDER = url + "/api/createOrder";
			manager.pay(role("剑客"), order("FX3"));
			// A code-200 answer without data gives a failed pay that still carries the game's
			// order id, with an empty message.
			await("pay:false:FX3:");

			SDKConfing.LOGIN = url + "/api/login";
			// The new account kyzh_B must log in through this server: the game first hears a
			// logout, then the next login fails and logs out again.
			SYSDK.getInstance().getCallBack().switchAccount(new SYUserInfo("", "kyzh_B"), CallBack.CODE_SUCCESS);
			await("logout:true:null:");
			results.clear();
			manager.login();
			await("login:false:null:");
			await("logout:true:null:");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void logoutClearsTheToken() throws Exception {
		loginAs("A");
		manager.logout();
		await("logout:true:null:");
		// Logout must also clear the token UserInfoManage holds, not only report success.
		assertNull(UserInfoManage.getInstance().getToken());
	}

	@Test
	public void afterSwitchAccountTheNextLoginSignsInTheNewAccount() throws Exception {
		loginAs("A");
		// switchAccount reports a logout; the next login must sign in B, the account KyzhLib now
		// names, not A.
		manager.switchAccount();
		await("logout:true:null:");
		loginAs("B");
	}

	@Test
	public void channelSubAccountSwitchLogsOutThenLogsInWithoutTheChannelLogin() throws Exception {
		loginAs("A");
		KyzhLib.userSwitchesTo("B");
		await("logout:true:null:");
		// The channel's login screen would sign in A again; the switch's B must be used instead.
		manager.login();
		await("login:true:sy_kyzh_B:login success");
	}

	@Test
	public void updateRoleSucceedsAndAMissingRoleNameFails() throws Exception {
		manager.updateRole(role("剑客"));
		await("updateRole:true:剑客:update role success");

		results.clear();
		manager.updateRole(role(""));
		// An empty role name is refused at once, so the result is checked without await; the value
		// shown is the empty role name.
		assertEquals(Arrays.asList("updateRole:false::roleName不能为空"), results);
	}

	@Test
	public void payAnsweredUnpaidGivesTheGamesOrderId() throws Exception {
		loginAs("A");
		manager.pay(role("剑客"), order("FX1"));
		// Unless KyzhLib's paid flag is set, pay fails with the game's order id and an empty
		// message.
		await("pay:false:FX1:");
	}

	@Test
	public void paidOrderSucceeds() throws Exception {
		loginAs("A");
		// The flag outlasts this test, so finally turns it off again.
		KyzhLib.setPaid(true);
		try {
			manager.pay(role("剑客"), order("FX2"));
			await("pay:true:FX2:pay success");
		} finally {
			KyzhLib.setPaid(false);
		}
	}

	@Test
	public void payWithoutOrderIdFailsBeforeAnythingIsPosted() throws Exception {
		loginAs("A");
		results.clear();
		manager.pay(role("剑客"), order(""));
		// Answered at once: no request was started.
		assertEquals(Arrays.asList("pay:false::cpOrderId不能为空"), results);
	}

	@Test
	public void exitAsksAndCancelReportsNothing() {
		results.clear();
		// exit returns true and shows a confirm dialog; cancelling must hand the game nothing and
		// close it.
		assertTrue(manager.exit());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets anything the button posted to the main thread run before checking that nothing was
		// reported.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void protocolSucceeds() {
		// protocol answers true at once, and its result is the latest handed to the game.
		assertTrue(manager.protocol());
		assertEquals("protocol:true:null:", results.get(results.size() - 1));
	}

	@Test
	public void lifecycleCallsReachTheAdapter() throws Exception {
		final List<String> calls = new ArrayList<>();
		ISYApi recorder = (ISYApi) Proxy.newProxyInstance(ISYApi.class.getClassLoader(), new Class<?>[] { ISYApi.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						return null;
					}
				});
		// Puts a recording proxy (each call returns null) into SYSDK's private thirdApi, so the
		// test sees which ISYApi method each Manager lifecycle call reaches; the field name must
		// match SYSDK's.
		Field thirdApi = SYSDK.class.getDeclaredField("thirdApi");
		thirdApi.setAccessible(true);
		thirdApi.set(SYSDK.getInstance(), recorder);

		manager.onActivityRestart();
		manager.onActivityStart();
		manager.onActivityResume();
		manager.onActivityPause();
		manager.onActivityStop();
		manager.onNewIntent(new Intent());
		manager.onActivityResult(1, 0, null);
		manager.onRequestPermissionsResult(2, new String[0], new int[0]);
		manager.onActivityConfigurationChanged(new Configuration());
		manager.onActivityDestroy();
		// Each Manager call reaches one ISYApi method, once and in the order made; the
		// Activity-prefixed calls map to onRestart, onConfigurationChanged, onDestroy and so on.
		assertEquals(Arrays.asList("onRestart", "onStart", "onResume", "onPause", "onStop", "onNewIntent",
				"onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged", "onDestroy"), calls);
	}
}
