/*
 * Connects the game's proxy layer to the SYSDK channel SDK. Game requests such as login,
 * switchAccount, updateRole and pay are repackaged and sent to SYSDK.getInstance(). The single
 * ISdkResultListener registered in initSDK turns each SYSDK result back into onInit, onLogin,
 * onLogout, onUpdateRole or onPay reports. Four fields are shared across these calls, so initSDK
 * has to run before a switch succeeds and pay has to run before its result arrives. Activity
 * lifecycle events are passed on to SYSDK whenever mActivity is non-null.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;

public class Manager extends ThirdProxyManager {
	/**
	 * Tag shared by both Log and LogUtils output in this class.
	 */
	private static final String TAG = "btsdkThird";
	private Handler mHandler;
	/**
	 * True while an account switch is in progress; login() does nothing while it is set, so the
	 * game cannot trigger a second SYSDK login during the switch.
	 */
	private boolean isSwitchAccount;
	/**
	 * Token handed from onSwitchAccountSuccess to mRunnable; mRunnable clears it after reporting
	 * the login.
	 */
	private String token_;
	/**
	 * Order from the latest pay() call; the pay callbacks read its fx_order_id, so pay() must have
	 * run before any pay result comes in.
	 */
	private ProxyPay mProxyPay;

	/**
	 * Runs 3000 ms after a successful switch and reports a login that uses the new token as uid.
	 * It then clears token_ and isSwitchAccount so the next login() reaches SYSDK again.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				ProxyLoginInfo mLoginInfo = new ProxyLoginInfo();
				mLoginInfo.setUid(token_);
				Log.e(TAG, "login mActivity:" + mActivity);
				onLogin(true, mLoginInfo,newError(1, "login success"));
				token_ = null;
				isSwitchAccount = false;
			}catch (Exception e){
				Log.e(TAG, "login onFinish error:" + mActivity,e);
				onLogin(false, null, newError(0, "login error"));
			}
		}
	} ;

	/**
	 * Reports acceptance at once and returns true, without contacting SYSDK.
	 */
	@Override
	public boolean protocol() {
		onProtocol(true);
		return  true;
	}

	@Override
    public void initSDK(Context mContext) {
		// new Handler() binds to the Looper of the calling thread, so initSDK must run on a thread
		// that has one; the switch-success path needs this handler.
		mHandler = new Handler();
		// The listener is registered before initSdk is called, so the init result has somewhere to
		// go.
		SYSDK.getInstance().setSdkResultListener(new ISdkResultListener() {
			/**
			 * 初始化成功
			 */
			@Override
			public void onInitSuccess() {
				LogUtils.i(TAG, "初始化成功");
				onInit(true,newError(1, "init success"));
			}

			/**
			 * 初始化失败
			 * 
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onInitFailed(String errMsg) {
				LogUtils.i(TAG, "初始化失败:" + errMsg);
				onInit(false, newError(0,errMsg));
			}

			/**
			 * 登录成功
			 * 
			 * @param token
			 *            用户的token
			 */
			@Override
			public void onLoginSuccess(String token) {
				LogUtils.i(TAG, "登录成功");
				try {
					ProxyLoginInfo mLoginInfo = new ProxyLoginInfo();
					// The uid passed up is the SYSDK login token itself, not a resolved user id.
					mLoginInfo.setUid(token);
					Log.e(TAG, "login mActivity:" + mActivity);
					onLogin(true, mLoginInfo,newError(1, "login success"));
				}catch (Exception e){
					Log.e(TAG, "login onFinish error:" + mActivity,e);
					onLogin(false, null, newError(0, "login error"));
				}
			}

			/**
			 * 登录取消
			 */
			@Override
			public void onLoginCancel() {
				LogUtils.i(TAG, "登录取消");
				onLogin(false, null,newError(0, "登录取消"));
			}

			/**
			 * 登录失败
			 * 
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onLoginFailed(String errMsg) {
				LogUtils.i(TAG, "登录失败:" + "errMsg_" + errMsg);
				onLogin(false, null,newError(0,errMsg));
			}

			/**
			 * 账号切换成功,会返回新的token
			 * 
			 * @param syUserInfo
			 *            SYUserInfo参数保存账号信息（SYUserInfo.getToken()获取token）
			 */
			@Override
			public void onSwitchAccountSuccess(SYUserInfo syUserInfo) {
				LogUtils.i(TAG, "切换成功");
				// 先通知注销，延时后以新token重新登录
				try {
					// Keeps the new token for mRunnable, which reads it after the delay.
					token_ = syUserInfo.getToken();
					// The logout on the next lines is reported first, and the login with the new
					// token follows 3000 ms later. If onActivityDestroy has already nulled
					// mHandler, this line throws and the catch reports a failed login instead.
					mHandler.postDelayed(mRunnable, 3000);
					//使用标志位防止连续点响应两次
					isSwitchAccount = true;
					onLogout(true, newError(1, ""));
				}catch (Exception e){
					Log.e(TAG, "login onFinish error:" + mActivity,e);
					onLogin(false, null, newError(0, "login error"));
				}
			}

			/**
			 * 账号切换取消
			 */
			@Override
			public void onSwitchAccountCancel() {
				LogUtils.i(TAG, "切换取消");
				// Clearing the flag lets login() reach SYSDK again; failure does the same.
				isSwitchAccount = false;
			}

			/**
			 * 账号切换失败
			 * 
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onSwitchAccountFailed(String errMsg) {
				LogUtils.i(TAG, "切换失败:" + "errMsg_" + errMsg);
				isSwitchAccount = false;
			}

			/**
			 * 注销登录成功
			 */
			@Override
			public void onLogoutSuccess() {
				LogUtils.i(TAG, "注销成功");
				onLogout(true, newError(1, ""));
			}

			/**
			 * 注销登录失败
			 * 
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onLogoutFailed(String errMsg) {
				LogUtils.i(TAG, "注销失败:" + "errMsg_" + errMsg);
				onLogout(false, newError(0, errMsg));
			}

			/**
			 * 退出成功
			 */
			@Override
			public void onExitSuccess() {
				LogUtils.i(TAG, "退出成功");
				// Ends the process immediately, so nothing is reported back to the game after a
				// successful exit.
				System.exit(0);
			}

			/**
			 * 退出失败或取消
			 * 
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onExitFailed(String errMsg) {
				// A failed or cancelled exit is only logged; exit() has already returned true.
				LogUtils.i(TAG, "退出失败:" + "errMsg_" + errMsg);
			}

			/**
			 * 设置角色信息成功的回调
			 */
			@Override
			public void onSetRoleInfoSuccess() {
				LogUtils.i(TAG, "设置角色信息成功");
				// The role reported back is mProxyRole, not anything returned by SYSDK.
				onUpdateRole(true, mProxyRole, newError(1, "update role success"));
			}

			@Override
			public void onSetRoleInfoFailed(String errMsg) {
				LogUtils.i(TAG, "设置角色信息失败:" + "errMsg_" + errMsg);
				onUpdateRole(false, mProxyRole, newError(0, errMsg));
			}

			/**
			 * 支付成功的回调
			 * 
			 * @param orderId
			 *            付方订单号
			 * @param cpOrderId
			 *            CP透传过去的CP的订单号
			 * @param extString
			 *            CP透传给渠道的自定义字段
			 */
			@Override
			public void onPaySuccess(String orderId, String cpOrderId, String extString) {
				LogUtils.i(TAG, "支付成功:" + "orderId_" + orderId + ":cpOrderId_" + cpOrderId + ":extString_" + extString);
				// The game's own order id from the stored mProxyPay is reported, not the SYSDK
				// orderId.
				onPay(true, mProxyPay.getFx_order_id(), newError(1, "pay success"));
			}

			/**
			 * 支付取消的回调
			 * 
			 * @param cpOrderId
			 *            CP透传过去的CP的订单号
			 */
			@Override
			public void onPayCancel(String cpOrderId) {
				LogUtils.i(TAG, "支付取消:" + "cpOrderId_" + cpOrderId);
				// Cancel and failure pass error code 1, the same code success uses, so only the
				// boolean tells the outcomes apart.
				onPay(false, mProxyPay.getFx_order_id(), newError(1, "pay cancel"));
			}

			/**
			 * 支付失败的回调
			 * 
			 * @param cpOrderId
			 *            CP透传过去的CP的订单号
			 * @param errMsg
			 *            错误信息
			 */
			@Override
			public void onPayFailed(String cpOrderId, String errMsg) {
				LogUtils.i(TAG, "支付失败:" + "cpOrderId_" + cpOrderId + ":errMsg_" + errMsg);
				onPay(false, mProxyPay.getFx_order_id(), newError(1, errMsg));
			}

		});
		// Initialisation uses the inherited mActivity rather than the mContext argument.
		SYSDK.getInstance().initSdk(mActivity);
	}

	@Override
	public void login() {
		Log.e(TAG,"login yyyy mActivity:"+mActivity);
		// Skipped during a test-mode switch or while a delayed re-login is pending.
		if (!isSwitchAccount) {
			SYSDK.getInstance().login(mActivity);
		}
	}

	@Override
	public void logout() {
		SYSDK.getInstance().logout(mActivity);
	}
	@Override
	public void switchAccount() {
		// Only test mode's switch logs the new account in by itself (mRunnable), so only there is
		// the flag set before the switch starts, making a login() call during the switch do
		// nothing; it is cleared again on cancel, on failure or after the delayed re-login. The
		// channel's switch ends in a plain logout, after which the game's next login() goes through.
		isSwitchAccount = SDKConfing.TEST_MODE;
		SYSDK.getInstance().switchAccount(mActivity);
	}

	@Override
	public void updateRole(ProxyRole proxyRole) {
		// The base class handles the role first; SYSDK is told afterwards.
		super.updateRole(proxyRole);
		Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
		String serverid = proxyRole.getServerid();
		String servername = proxyRole.getServername();
		String rolename = proxyRole.getRolename();
		String roleid = proxyRole.getRoleid();
		String rolelevel = proxyRole.getRolelevel();
		String rolebalance = proxyRole.getRolebalance();
		String viplevel = proxyRole.getViplevel();
		// The current time in whole seconds is used, not the role's real creation time; for
		// example, 1234567890123 ms becomes "1234567890".
		String createTime = System.currentTimeMillis() / 1000 + "";
		String rolepower = proxyRole.getRolepower();
		String partyname = proxyRole.getPartyname();
		String partyid = proxyRole.getPartyid();
		SYRoleInfo syRoleInfo = new SYRoleInfo();
		syRoleInfo.setRoleId(roleid);
		syRoleInfo.setRoleName(rolename);
		syRoleInfo.setRoleLevel(rolelevel);
		syRoleInfo.setServerId(serverid);
		syRoleInfo.setServerName(servername);
		syRoleInfo.setRoleCreateTime(createTime);
		syRoleInfo.setFightValue(rolepower);
		syRoleInfo.setMoneyNum(rolebalance);
		syRoleInfo.setVip(viplevel);
		syRoleInfo.setPartyId(partyid);
		syRoleInfo.setPartyName(partyname);
		// getActivity() is used here, whereas most other calls use mActivity.
		SYSDK.getInstance().submitRoleInfo(syRoleInfo, getActivity());
	}

	@Override
	public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
		Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
		Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
		// The order is stored before calling SYSDK so the asynchronous pay callbacks can report
		// its fx_order_id.
		this.mProxyPay = proxyPay;

		double price = proxyPay.getOrder_amount();
		Log.e(TAG, "pay -- price:" + price);
		Log.e(TAG, "pay -- userId:" + userId);
		String goodsDesc = proxyPay.getGoods_desc();
		String productId = proxyPay.getGoods_id();
		String productName = proxyPay.getGoods_name();
		String serverid = proxyRole.getServerid();
		String servername = proxyRole.getServername();
		String rolename = proxyRole.getRolename();
		String roleid = proxyRole.getRoleid();
		String rolelevel = proxyRole.getRolelevel();
		// An empty description, or the literal text "null", falls back to the product name.
		if (TextUtils.isEmpty(goodsDesc) || goodsDesc.equals("null")) {
			goodsDesc = productName;
		}

		SYOrderInfo syOrderInfo = new SYOrderInfo();
		syOrderInfo.setUid(userId);
		// String concatenation turns a missing cp_game_id entry into the text "null" rather than a
		// null value.
		syOrderInfo.setAppId(ConfigInfo.getInstance().getConfigInfo().get("cp_game_id") + "");
		syOrderInfo.setServerId(serverid);
		syOrderInfo.setServerName(servername);
		syOrderInfo.setRoleId(roleid);
		syOrderInfo.setRoleName(rolename);
		syOrderInfo.setRoleLevel(rolelevel);
		syOrderInfo.setCpOrderId(proxyPay.getFx_order_id());
		// A double becomes text in Java's format, so 6 turns into "6.0" and 0.99 stays "0.99".
		syOrderInfo.setMoney(price + "");
		syOrderInfo.setProductId(productId);
		syOrderInfo.setProductName(productName);
		syOrderInfo.setProductDesc(goodsDesc);
		// Each order is sent as a quantity of one, whatever the price.
		syOrderInfo.setCount("1");
		syOrderInfo.setQuantifier("个");
		// The order time is sent in whole seconds, in the same form as the role creation time.
		syOrderInfo.setTime(System.currentTimeMillis() / 1000 + "");
		syOrderInfo.setExtString(proxyPay.getExtrasParams());
		SYSDK.getInstance().pay(syOrderInfo, getActivity());
	}

	@Override
	public boolean exit() {
		// Returns true even when mActivity is null and SYSDK is never asked to exit.
		if (null != mActivity) SYSDK.getInstance().exit(mActivity);
		return true;
	}

	@Override
	public void onAppCreate(Application application) {
		super.onAppCreate(application);
		// Shared preferences are initialised with the Application while the app is being created,
		// before any activity exists.
		SPManage.getInstance().init(application);
		CheckUtils.getInstance().setResult("INIT");
	}

	/**
	 * No work is done for this Application event.
	 */
	@Override
	public void attachBaseContext(Application application, Context context) {

	}

	/**
	 * Configuration changes are passed on only through onActivityConfigurationChanged.
	 */
	@Override
	public void onConfigurationChanged(Application application, Configuration newConfig) {

	}
	
	/**
	 * No work is done on termination.
	 */
	@Override
	public void onTerminate(Application application) {

	}

	/**
	 * Show and hide requests have no effect here.
	 */
	@Override
	public void showFloat(boolean isShow) {

	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		// The base class sees the activity first, and then SYSDK gets onCreate for it.
		SYSDK.getInstance().onCreate(activity);
	}

	@Override
	public void onActivityRestart() {
		// Each lifecycle forwarder below is skipped while mActivity is null.
		if (null != mActivity) SYSDK.getInstance().onRestart(mActivity);
	}

	@Override
	public void onActivityStart() {
		if (null != mActivity) SYSDK.getInstance().onStart(mActivity);
	}

	@Override
	public void onActivityPause() {
		if (null != mActivity) SYSDK.getInstance().onPause(mActivity);
	}

	@Override
	public void onActivityResume() {
		if (null != mActivity) SYSDK.getInstance().onResume(mActivity);
	}

	@Override
	public void onActivityStop() {
		if (null != mActivity) SYSDK.getInstance().onStop(mActivity);
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		// Cancels a pending delayed re-login so it cannot report a login after destroy, then drops
		// the handler.
		if (mHandler != null){
			mHandler.removeCallbacks(mRunnable);
			mHandler = null;
		}
		// SYSDK is told about destruction after the handler cleanup.
		if (null != mActivity) SYSDK.getInstance().onDestroy(mActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents reach SYSDK after the base class has handled them.
		if (null != mActivity) SYSDK.getInstance().onNewIntent(mActivity, intent);
	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		super.onActivityConfigurationChanged(newConfig);
		if (null != mActivity) SYSDK.getInstance().onConfigurationChanged(mActivity, newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the base class reacts; SYSDK is not told about focus changes.
		super.onWindowFocusChanged(hasFocus);
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are passed to SYSDK unchanged, together with the current activity.
		if (null != mActivity) SYSDK.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are passed to SYSDK with their request code, result code and data.
		if (null != mActivity) SYSDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
	}

	
}
