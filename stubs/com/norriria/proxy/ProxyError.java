/*
 * Stand-in for the aggregation framework's result code and message (what newError returns).
 */
package com.norriria.proxy;

public class ProxyError {

	public final int code;
	public final String msg;

	public ProxyError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return code + " " + msg;
	}
}
