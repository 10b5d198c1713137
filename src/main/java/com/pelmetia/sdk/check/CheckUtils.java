package com.pelmetia.sdk.check;

import android.text.TextUtils;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * Checks the game's role and order before they are sent, and keeps the SDK's current state.
 */
public class CheckUtils {

	private static CheckUtils instance;
	private String result;

	public static synchronized CheckUtils getInstance() {
		if (instance == null) {
			instance = new CheckUtils();
		}
		return instance;
	}

	/** The SDK's current state, such as "INIT" at start or "pay" while an order is made. */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return "" when the role holds every field the role upload and the channel need, else the
	 *         reason
	 */
	public String checkRoleInfo(SYRoleInfo roleInfo) {
		// Fields are checked in this order and only the first empty one is named. For example, if
		// both roleName and serverId are empty, the answer is "roleName不能为空".
		return firstEmpty("roleId", roleInfo.getRoleId(), "roleName", roleInfo.getRoleName(),
				"serverId", roleInfo.getServerId(), "serverName", roleInfo.getServerName());
	}

	/**
	 * @return "" when the order holds every field the order request and the channel need, else the
	 *         reason
	 */
	public String checkPay(SYOrderInfo orderInfo) {
		// money is only checked for being empty, not for being a number.
		return firstEmpty("cpOrderId", orderInfo.getCpOrderId(), "money", orderInfo.getMoney(),
				"roleId", orderInfo.getRoleId(), "roleName", orderInfo.getRoleName(),
				"serverId", orderInfo.getServerId(), "serverName", orderInfo.getServerName());
	}

	/** Takes name, value pairs; names the first value that is empty. */
	private String firstEmpty(String... namesAndValues) {
		// Expects an even count, with names at even indexes and each value after its name.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// TextUtils.isEmpty treats null as empty, so a field that was never set fails too.
			if (TextUtils.isEmpty(namesAndValues[i + 1])) {
				return namesAndValues[i] + "不能为空";
			}
		}
		return "";
	}
}
