/*
 * Stand-in for a listener interface of the channel's SDK (see KyzhLib):
 * told whether a channel request went through.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {

	void success();

	void error(String msg);
}
