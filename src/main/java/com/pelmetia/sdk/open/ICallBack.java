package com.pelmetia.sdk.open;

/**
 * Results of the channel adapter, each with a code (CallBack.CODE_SUCCESS and the others).
 */
public interface ICallBack {

	void initSdk(String msg, int code);

	void login(Object object, int code);

	void logout(String msg, int code);

	void exit(String msg, int code);

	void switchAccount(Object object, int code);

	/**
	 * The code comes first. params may be empty.
	 */
	void pay(int code, String... params);

	void submitRoleInfo(String msg, int code);

	void showFloatWindow(String msg, int code);

	/**
	 * The answer of one of the SDK's own screens.
	 */
	interface Result {

		void success(Object msg);

		/**
		 * flag is the code of the failure, such as 0 for an empty field or -1 for no answer.
		 */
		void failed(String msg, int flag);
	}
}
