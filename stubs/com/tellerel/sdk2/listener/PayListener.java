/*
 * Stand-in for a listener interface of the channel's SDK (see KyzhLib):
 * told whether the channel's payment was made.
 */
package com.tellerel.sdk2.listener;

public interface PayListener {

	void success(String orderId);

	void error(String msg);
}
