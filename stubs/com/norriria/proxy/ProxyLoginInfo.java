/*
 * Stand-in for the aggregation framework's login result: the user id handed to the game.
 */
package com.norriria.proxy;

public class ProxyLoginInfo {

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
