package com.pelmetia.sdk.core.model.manage;

/**
 * The signed-in user's token from the SDK's server.
 */
public class UserInfoManage {

	private static UserInfoManage instance;
	/**
	 * Null until setToken runs and again after clear.
	 */
	private String token;

	public static synchronized UserInfoManage getInstance() {
		if (instance == null) {
			instance = new UserInfoManage();
		}
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** Forgets the user, on logout and exit. */
	public void clear() {
		token = null;
	}
}
