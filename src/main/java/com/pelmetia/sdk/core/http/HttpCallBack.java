package com.pelmetia.sdk.core.http;

/**
 * The answer to one HttpUtils.doPost, given on the main thread.
 */
public interface HttpCallBack {

	/** The server answered with HTTP 200; s is the body. */
	void doSucess(String s);

	/** The request failed; code is the HTTP status, or -1 when no answer came. */
	void doFailure(String reason, int code);
}
