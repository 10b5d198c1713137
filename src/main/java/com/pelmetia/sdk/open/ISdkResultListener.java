package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * The game's side of the SDK: every result of init, login, switch, logout, exit, role and pay.
 */
public interface ISdkResultListener {

	void onInitSuccess();

	void onInitFailed(String errMsg);

	/**
	 * Login success carries only the token. A switch carries the whole user.
	 */
	void onLoginSuccess(String token);

	void onLoginCancel();

	void onLoginFailed(String errMsg);

	void onSwitchAccountSuccess(SYUserInfo syUserInfo);

	void onSwitchAccountCancel();

	void onSwitchAccountFailed(String errMsg);

	void onLogoutSuccess();

	void onLogoutFailed(String errMsg);

	void onExitSuccess();

	void onExitFailed(String errMsg);

	void onSetRoleInfoSuccess();

	void onSetRoleInfoFailed(String errMsg);

	/**
	 * Pay results are keyed by the game's cpOrderId. Success also gets the SDK's orderId and the
	 * extString.
	 */
	void onPaySuccess(String orderId, String cpOrderId, String extString);

	void onPayCancel(String cpOrderId);

	void onPayFailed(String cpOrderId, String errMsg);
}
