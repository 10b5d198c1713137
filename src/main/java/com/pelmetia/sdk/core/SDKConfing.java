package com.pelmetia.sdk.core;

/**
 * The SDK's switches and the server's endpoints.
 */
public class SDKConfing {

	/** On: the SDK's own login, pay, exit and certification screens stand in for the channel's. */
	public static boolean TEST_MODE = false;

	/**
	 * Null until initHttp runs.
	 */
	public static String LOGIN;
	public static String CREATE_ORDER;
	public static String PAY_ORDER;
	public static String GET_USER_INFO;

	/**
	 * Builds the endpoints from server_url in the config; ConfigInfo.init must have run.
	 */
	public static void initHttp() {
		// String.valueOf turns a missing server_url into "null", so LOGIN becomes "null/api/login"
		// instead of throwing here.
		String server = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("server_url"));
		LOGIN = server + "/api/login";
		CREATE_ORDER = server + "/api/createOrder";
		PAY_ORDER = server + "/api/payOrder";
		GET_USER_INFO = server + "/api/getUserInfo";
	}
}
