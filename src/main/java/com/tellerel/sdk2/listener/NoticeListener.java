package com.tellerel.sdk2.listener;

/**
 * Told whether an action on the saved accounts went through.
 */
public interface NoticeListener {

	void success();

	void error(String msg);
}
