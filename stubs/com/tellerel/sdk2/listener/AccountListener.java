/*
 * Stand-in for a listener interface of the channel's SDK (see KyzhLib):
 * given the channel account's token and user id when one signs in.
 */
package com.tellerel.sdk2.listener;

public interface AccountListener {

	void success(String token, String uid);

	void error(String msg);
}
