package com.pelmetia.sdk.core.model;

/**
 * A signed-in user: the user id and the token the SDK's server gave.
 */
public class SYUserInfo {

	/**
	 * Both fields are final, so a user never changes after construction.
	 */
	private final String uid;
	private final String token;

	public SYUserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
