/*
 * Stand-in for the channel's login and payment SDK, a sign-in and billing service that can't be
 * had here. Plain: init succeeds when the three keys are given; startLogin signs in the channel
 * account that the player named (signInAs); logOut and pushRoleInfo succeed; startPay answers
 * unpaid unless a test's own call sets it paid (setPaid); the account-change listeners it is
 * given can be fired as its user would (userChangesAccount, userSwitchesTo, userLogsOff).
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;

import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;

public class KyzhLib {

	private static boolean initialized;
	private static String namedAccount;
	private static String account;
	private static boolean paid;
	private static LogoutListener changeAmountListener;
	private static AccountListener changeSmallListener;
	private static GuestLoginListener logoffListener;

	public static void init(Activity activity, String appId, String loginKey, String payKey, boolean debug,
			boolean landscape, InitListener listener) {
		initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(payKey);
		if (initialized) {
			listener.success();
		} else {
			listener.error();
		}
	}

	/** The account the player picks at the channel's login screen. */
	public static void signInAs(String name) {
		namedAccount = name;
	}

	/** The channel's session token for an account. */
	public static String tokenOf(String name) {
		return "kyzh_" + name;
	}

	/** The account signed in now, or null. */
	public static String signedIn() {
		return account;
	}

	public static void startLogin(AccountListener listener) {
		if (!initialized) {
			listener.error("未初始化");
		} else if (namedAccount == null) {
			listener.error("取消登录");
		} else {
			account = namedAccount;
			listener.success(tokenOf(account), account);
		}
	}

	/** The channel's float ball: a view this stand-in does not draw. */
	public static void openFloatingView(Activity activity) {
	}

	public static void logOut(LogoutListener listener) {
		account = null;
		listener.success();
	}

	public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId,
			String serverName, GuestLoginListener listener) {
		listener.success();
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void startPay(Activity activity, String orderId, String serverId, String amount, String charId,
			String extInfo, PayListener listener) {
		if (paid) {
			listener.success(orderId);
		} else {
			listener.error("未支付");
		}
	}

	public static void setChangeAmountListener(LogoutListener listener) {
		changeAmountListener = listener;
	}

	public static void setChangeSmallListener(AccountListener listener) {
		changeSmallListener = listener;
	}

	public static void LogoffAmount(GuestLoginListener listener) {
		logoffListener = listener;
	}

	/** The player changes account in the channel's own view. */
	public static void userChangesAccount() {
		account = null;
		changeAmountListener.success();
	}

	/** The player switches to a sub-account in the channel's own view. */
	public static void userSwitchesTo(String name) {
		account = name;
		changeSmallListener.success(tokenOf(name), name);
	}

	/** The player closes the channel account in the channel's own view. */
	public static void userLogsOff() {
		account = null;
		logoffListener.success();
	}
}
