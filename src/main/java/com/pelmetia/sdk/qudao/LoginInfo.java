package com.pelmetia.sdk.qudao;

/**
 * What the channel's login gives: its token.
 */
public class LoginInfo {

	/**
	 * Null until setToken runs.
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
