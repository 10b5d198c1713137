/*
 * Stand-in for a listener interface of the channel's SDK (see KyzhLib):
 * told whether the channel account was signed out.
 */
package com.tellerel.sdk2.listener;

public interface LogoutListener {

	void success();

	void error(String msg);
}
