/*
 * Stand-in for a listener interface of the channel's SDK (see KyzhLib):
 * told whether the channel's SDK started.
 */
package com.tellerel.sdk2.listener;

public interface InitListener {

	void success();

	void error();
}
