/*
 * Turns result codes from a third-party login and payment layer into calls on the SDK's result
 * listener, and adds its own server step for login and account switching. A successful login sends
 * the received user map in a POST request. The returned token is then saved, certification starts
 * and the listener receives the token. Any failure is reported to the listener, and the
 * third-party API is asked to log out. Both the listener and that API are fetched lazily from
 * SYSDK and cached.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.flaot.FloatUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBack implements ICallBack {

	/**
	 * Only CODE_SUCCESS is tested. Every handler here except showFloatWindow sends any other code,
	 * including CODE_CANCEL and CODE_OTHER, down its failure branch.
	 */
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_FAILURE = 2;
	public static final int CODE_CANCEL = 3;
	public static final int CODE_OTHER = 4;

	private ISYApi thirdApi;
	private ISdkResultListener SDKListener;
	private static final String TAG = "CallBack";

	/**
	 * Fetched from SYSDK on first use and cached, so a listener set on SYSDK after that first call
	 * is not picked up. While SYSDK still returns null, each call fetches again.
	 */
	private ISdkResultListener getSDKListener() {
		if (SDKListener == null) {
			SDKListener = SYSDK.getInstance().getSDKListener();
		}
		return SDKListener;
	}

	private ISYApi getThirdApi() {
		if (null == thirdApi) {
			thirdApi = SYSDK.getInstance().getThirdApi();
		}
		return thirdApi;
	}

	@Override
	public void initSdk(String msg, int code) {
		if (code == CODE_SUCCESS) {
			getSDKListener().onInitSuccess();
		} else {
			getSDKListener().onInitFailed(msg);
		}
	}

	/**
	 * On success the object must be a Map; it is cast unchecked to String keys and values and sent
	 * to the server. On failure it is cast to String as the message, so any other type throws
	 * ClassCastException.
	 */
	@Override
	public void login(Object object, int code) {
		if (code == CODE_SUCCESS) {
			if(object instanceof Map<?, ?>){
                @SuppressWarnings("unchecked")
				Map<String, String> userInfo = (Map<String, String>) object;
                //此处处理sd登录
                postLogin(userInfo);
            }else{
            	LogUtils.e(TAG, "传入类型不正确");
            	getSDKListener().onLoginFailed("传入类型不正确");
            }
			
		} else {
			getSDKListener().onLoginFailed((String) object);
		}
	}

	/**
	 * On success, certification stops for SYSDK's current activity, the float window is hidden
	 * only in test mode, the listener is told, and only then is stored user info cleared through
	 * selfExit.
	 */
	@Override
	public void logout(String msg, int code) {
		if (code == CODE_SUCCESS) {

			SYCertification.getInstance().stopCertification(
					SYSDK.getInstance().getActivity());
			if (SDKConfing.TEST_MODE) {
				FloatUtils.getInstance().hideFloat();
			}
			getSDKListener().onLogoutSuccess();
			selfExit();
		} else {
			getSDKListener().onLogoutFailed(msg);
		}
	}

	@Override
	public void exit(String msg, int code) {
		if (code == CODE_SUCCESS) {
			getSDKListener().onExitSuccess();
			selfExit();
		} else {
			getSDKListener().onExitFailed(msg);
		}
	}

	/**
	 * On success the object must be an SYUserInfo. postSwitchAccount then checks it with the
	 * server before the listener hears of success.
	 */
	@Override
	public void switchAccount(Object object, int code) {
		if (code == CODE_SUCCESS) {
            SYUserInfo userInfo = (SYUserInfo)object;
            //此处处理sd切换账户
            postSwitchAccount(userInfo);
		} else {
			getSDKListener().onSwitchAccountFailed((String) object);
		}
	}

	/**
	 * params must hold at least three entries, in the order sqwOrderId, cpOrderId, cpExt, or
	 * indexing throws even on failure. For example, pay(CODE_FAILURE, "s1", "c1", "e1") reports
	 * onPayFailed("c1", "") with an empty reason.
	 */
	@Override
	public void pay(int code, String... params) {
		String sqwOrderId = params[0];
		String cpOrderId = params[1];
		String cpExt = params[2];
		if (code == CODE_SUCCESS) {
			getSDKListener().onPaySuccess(sqwOrderId, cpOrderId, cpExt);
		} else {
			getSDKListener().onPayFailed(cpOrderId, "");
		}
	}

	@Override
	public void submitRoleInfo(String msg, int code) {
		if (code == CODE_SUCCESS) {
			getSDKListener().onSetRoleInfoSuccess();
		} else {
			getSDKListener().onSetRoleInfoFailed(msg);
		}
	}

	@Override
	public void showFloatWindow(String msg, int code) {

	}

    private void postLogin(final Map<String, String> loginInfo) {
        if (loginInfo == null) {
            LogUtils.e(TAG, "loginSYUserInfo null");
            return;
        }
        Map<String, String> map = HttpUtils.getRequestParamString(loginInfo,"login");
        HttpUtils.doPost(SDKConfing.LOGIN, map,
                new HttpCallBack() {

                    @Override
                    public void doSucess(String doSucess) {
                        try {
                            JSONObject jobj = new JSONObject(doSucess);
                            // A code-200 reply without a "data" object fails like any other code.
                            JSONObject jData = jobj.optJSONObject("data");
                            int code = jobj.optInt("code");
                            // Example: {"code":200,"data":{"val":"abc"}} stores token "abc",
                            // starts certification with it and reports onLoginSuccess("abc").
                            // {"code":500,"info":"busy"} calls postFailure("busy"). A data object
                            // without "val" yields an empty token that still counts as success,
                            // because optString defaults to an empty string.
                            if (code == 200 && jData != null) {
                                String token = jData.optString("val");
                                LogUtils.i(TAG, "logintoken received");
                                // 成功
                                // The token is stored before certification starts and before the
                                // listener is told, so both see the new token.
                                UserInfoManage.getInstance().setToken(token);

                                SYCertification.getInstance()
                                        .startCertification(
                                                SYSDK.getInstance().getActivity(),
                                                token, false);

                                getSDKListener().onLoginSuccess(token);

                            } else {
                                // 失败
                                String msg = jobj.optString("info");
                                postFailure(msg);
                                LogUtils.i(TAG, "login请求失败：code:"+code+"__msg:"+msg);
                            }

                        } catch (JSONException e) {
                            LogUtils.e(TAG, "login数据解析错误",e);
                            postFailure("登录失败");
                        }

                    }

                    @Override
                    public void doFailure(String reason, int code) {
                        LogUtils.e(TAG, "login_" + reason);
                        postFailure("登录失败");
                    }

                    // Shared by the non-200, parse-error and transport-failure paths. The listener
                    // learns of the failure first, then the third-party API is told to log out.
                    // SYSDK's context field must hold an Activity, or the cast throws.
                    private void postFailure(String msg){
                        getSDKListener().onLoginFailed(msg);
                        getThirdApi().logout((Activity) SYSDK.getInstance().context);
                    }

                },"login");

    }

    private void postSwitchAccount(SYUserInfo userInfo) {
        if (userInfo == null) {
            LogUtils.e(TAG, "switchAccountSYUserInfo null");
            return;
        }

        // The caller's token is stored before the request is sent, and the server's token replaces
        // it only on success.
        UserInfoManage.getInstance().setToken(userInfo.getToken());

        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id", userInfo.getUid());
        map.put("token", userInfo.getToken());
        // Switch requests go to the same SDKConfing.LOGIN address as login. They differ only in
        // the "switchAccount" tag passed to getRequestParamString and doPost.
        map = HttpUtils.getRequestParamString(map,"switchAccount");
        HttpUtils.doPost(SDKConfing.LOGIN, map,
                new HttpCallBack() {

                    @Override
                    public void doSucess(String doSucess) {
                        try {
                            JSONObject jobj = new JSONObject(doSucess);
                            JSONObject jData = jobj.optJSONObject("data");
                            int code = jobj.optInt("code");

                            if (code == 200 && jData != null) {
                                String token = jData.optString("val");
                                LogUtils.i(TAG, "switchAccounttoken received");
                                // 成功
                                UserInfoManage.getInstance().setToken(token);

                                // The success result carries only the new token, with an empty
                                // string as its first constructor argument.
                                SYUserInfo info = new SYUserInfo("", token);
                                getSDKListener().onSwitchAccountSuccess(info);

                            } else {
                                // 失败
                                String msg = jobj.optString("info");
                                postFailure(msg);
                                LogUtils.i(TAG, "switchAccount请求失败：code:"+code+"__msg:"+msg);
                            }

                        } catch (JSONException e) {
                            LogUtils.e(TAG, "switchAccount数据解析错误",e);
                            postFailure("切换账户失败");
                        }

                    }

                    @Override
                    public void doFailure(String reason, int code) {
                        LogUtils.e(TAG, "switchAccount_" + reason);
                        postFailure("切换账户失败");
                    }

                    // Same pattern as the login postFailure, but reported through
                    // onSwitchAccountFailed. It also needs SYSDK's context to be an Activity.
                    private void postFailure(String msg){
                        getSDKListener().onSwitchAccountFailed(msg);
                        getThirdApi().logout((Activity) SYSDK.getInstance().context);
                    }

                },"switchAccount");
    }

	/**
	 * Called only after the listener has been told of a successful logout or exit, so the clear
	 * happens once that listener call returns.
	 */
	private void selfExit() {
		UserInfoManage.getInstance().clear();
	}

}
