/*
 * Routes the game's SDK calls (init, login, account switch, logout, exit, payment, role submission
 * and real-name certification) either to built-in dialogs and the SDK's own HTTP endpoints when
 * SDKConfing.TEST_MODE is set, or to the ISYApi taken from the SYSDK singleton otherwise. Results
 * go back only through the ISdkResultListener, also taken lazily from SYSDK, never through return
 * values. Both payment paths run through postPay, which validates the order and creates a server
 * order; in test mode that order then goes through postOrder to a payment page, otherwise the
 * third-party API gets a clone carrying the server order id. Role info is validated, uploaded to
 * the server and also handed to the third-party API. Every public method except certification
 * turns a synchronous exception into the matching failure callback.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.pelmetia.sdk.certification.alert.SYCertificationDialog;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.activity.SYPayActivity;
import com.pelmetia.sdk.core.dialog.SYLoginDialog;
import com.pelmetia.sdk.core.dialog.SYMoneyDialog;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.flaot.FloatUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state beyond the two lazily cached collaborators below.
 */
public class SYSDKManager {


    private static final String TAG = "SYSDKManager";
    /**
     * Stays null until the first getSDKListener call, so code reads it only through that getter.
     */
    private ISdkResultListener SDKListener;
    private ISYApi thirdApi;

    /**
     * Asks SYSDK once and caches the answer; if SYSDK returns null, nothing is cached and the next
     * call asks again.
     */
    public ISYApi getThirdApi() {
        if (thirdApi == null) {
            this.thirdApi = SYSDK.getInstance().getThirdApi();
        }
        return thirdApi;
    }

    public ISdkResultListener getSDKListener() {
        if (SDKListener == null) {
            this.SDKListener = SYSDK.getInstance().getSDKListener();
        }
        return SDKListener;
    }

    /**
     * ConfigInfo and the HTTP layer are set up before anything else, since later requests use
     * SDKConfing endpoints.
     */
    public void initSdk(Context context) {
        ConfigInfo.getInstance().init(context);
        SDKConfing.initHttp();
        // In test mode success goes out through SYSDK's callback before the third-party init, and
        // that init still runs afterwards.
        if (SDKConfing.TEST_MODE) {
            SYSDK.getInstance().getCallBack().initSdk("", CallBack.CODE_SUCCESS);
        }
        try {
            getThirdApi().initSdk(context);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the third-party init land here and become
            // onInitFailed.
            LogUtils.e(TAG, e);
            getSDKListener().onInitFailed("失败");
        }
    }

    /**
     * In test mode a login dialog stands in for the third-party login; outside it the third-party
     * API reports its own result.
     */
    public void login(final Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {
                SYLoginDialog login = new SYLoginDialog(activity);
                login.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        // The dialog's success value must be a SYUserInfo; only its token reaches
                        // the listener.
                        SYUserInfo syUserInfo = (SYUserInfo) msg;
                        getSDKListener().onLoginSuccess(syUserInfo.getToken());
                    }

                    @Override
                    public void failed(String msg, int flag) {

                    }
                });
                login.show(activity, activity.getFragmentManager());
            } else {
                getThirdApi().login(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onLoginFailed("失败");
        }
    }

    /**
     * Same dialog as login, but success is reported as a logout followed by a switch.
     */
    public void switchAccount(final Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {
                SYLoginDialog login = new SYLoginDialog(activity);
                login.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        // The float is hidden before the callbacks so the listener sees it already
                        // gone.
                        FloatUtils.getInstance().hideFloat();
                        // The order matters: onLogoutSuccess fires before onSwitchAccountSuccess,
                        // which receives the whole SYUserInfo rather than just the token.
                        getSDKListener().onLogoutSuccess();
                        getSDKListener().onSwitchAccountSuccess((SYUserInfo) msg);
                    }

                    @Override
                    public void failed(String msg, int flag) {

                    }
                });
                login.show(activity, activity.getFragmentManager());
            } else {
                getThirdApi().switchAccount(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onSwitchAccountFailed("失败");
        }
    }


    public void logout(Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {
                // Test-mode logout only hides the float and reports success; no server call is
                // made.
                FloatUtils.getInstance().hideFloat();
                getSDKListener().onLogoutSuccess();
            } else {
                getThirdApi().logout(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onLogoutFailed("失败");
        }
    }

    public void exit(Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {
                // Test mode asks for confirmation: the positive button reports onExitSuccess, the
                // negative one onExitFailed with the cancel message.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getSDKListener().onExitSuccess();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getSDKListener().onExitFailed("取消");
                            }
                        })
                        .setMessage("是否退出游戏").create().show();
            } else {
                getThirdApi().exit(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onExitFailed("失败");
        }
    }


    /**
     * In test mode the amount dialog picks the payment method first; outside it postPay runs at
     * once with a fixed method.
     */
    public void pay(final SYOrderInfo orderInfo, final Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {
                SYMoneyDialog moneyDialog = new SYMoneyDialog(activity);
                moneyDialog.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        // The dialog's success value becomes the payment_method string, e.g. an
                        // Integer 2 is sent as "2".
                        postPay(orderInfo, String.valueOf(msg), activity);
                    }

                    @Override
                    public void failed(String msg, int flag) {

                    }
                });
                moneyDialog.show(activity, activity.getFragmentManager());
            } else {
                // Third-party payments always send "0" as payment_method.
                postPay(orderInfo, "0", activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onPayFailed("", "失败");
        }
    }

    /**
     * Validation happens before any network call; a rejected role never reaches the server or the
     * third-party API.
     */
    public void submitRoleInfo(SYRoleInfo syRoleInfo, final Activity activity) {
        try {
            String msg = CheckUtils.getInstance().checkRoleInfo(syRoleInfo);
            // CheckUtils signals a valid role with an empty message; any other text is passed on
            // as the failure reason.
            if (!msg.equals("")) {
                LogUtils.d(TAG, "角色信息," + syRoleInfo.toString());
                getSDKListener().onSetRoleInfoFailed(msg);
                return;
            }
            // postRole only starts the request, so the third-party submit runs before the server
            // has answered, and the listener can later get onSetRoleInfoSuccess or
            // onSetRoleInfoFailed from postRole.
            postRole(syRoleInfo);
            getThirdApi().submitRoleInfo(syRoleInfo, activity);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            getSDKListener().onSetRoleInfoFailed("失败");
        }
    }

    // 去掉首位空格
    private String stringToTrim(String str) {
        // Removes at most one leading space and keeps trailing ones: "  a " becomes " a ". An
        // empty string throws ArrayIndexOutOfBoundsException.
        return str.toCharArray()[0] == ' ' ? str.substring(1) : str;
    }

    /**
     * Shared by both payment paths; the listener hears of a failure through onPayFailed with the
     * caller's cpOrderId.
     */
    private void postPay(final SYOrderInfo orderInfo, String payType, final Activity activity) {
        String msg = CheckUtils.getInstance().checkPay(orderInfo);
        if (!msg.equals("")) {
            LogUtils.d(TAG, "订单信息," + orderInfo.toString());
            getSDKListener().onPayFailed(orderInfo.getCpOrderId(), msg);
            return;
        }
        // Runs only after validation passes and before the order request goes out.
        CheckUtils.getInstance().setResult("pay");
        Map<String, String> map = new HashMap<>();
        map.put("cp_order_num", stringToTrim(orderInfo.getCpOrderId()));
        map.put("area_server", stringToTrim(orderInfo.getServerName()));
        map.put("game_role_name", stringToTrim(orderInfo.getRoleName()));
        map.put("payment_amount", stringToTrim(orderInfo.getMoney()));
        map.put("payment_method", stringToTrim(payType));
        // The map returned by HttpUtils replaces the one just built, and the replacement is what
        // gets posted.
        map = HttpUtils.getRequestParamString(map, "pay_createOrder");
        LogUtils.i(TAG, "pay_createOrder支付创建订单信息：map:" + map.toString());
        HttpUtils.doPost(SDKConfing.CREATE_ORDER, map, new HttpCallBack() {
            @Override
            public void doFailure(String e, int errorNo) {
                // A transport failure reaches the listener twice: first with an empty order id and
                // the error number as text, then through postFailure with the cpOrderId and a
                // fixed message.
                getSDKListener().onPayFailed("", errorNo + "");
                postFailure("支付创建订单失败");
            }

            @Override
            public void doSucess(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    JSONObject data = jObject.optJSONObject("data");
                    int code = jObject.optInt("code");
                    // A code-200 reply without a "data" object is a failure like any other code.
                    if (code == 200 && data != null) {
                        // optString yields an empty string when order_id is absent, and that empty
                        // id is passed on unchecked.
                        String orderId = data.optString("order_id");
                        if (SDKConfing.TEST_MODE) {
                            postOrder(orderInfo, orderId);
                        } else {
                            LogUtils.i(TAG, "支付创建订单成功 cpOrderId:" + orderInfo.getCpOrderId() + "__orderId：" + orderId);
                            // 第三方下单
                            SYOrderInfo orderinfo = orderInfo.getClone();
                            // The clone is taken before this line, so only the caller's object
                            // gets the server id. For cpOrderId "CP1" and server id "S9", the
                            // caller's order ends as {cp "CP1", order "S9"} and the clone as {cp
                            // "S9", order ""}.
                            orderInfo.setOrderId(orderId);

                            orderinfo.setCpOrderId(orderId);
                            orderinfo.setOrderId("");
                            // The third-party API receives the server's order number in the
                            // cpOrderId slot, not the game's own id.
                            getThirdApi().pay(orderinfo, activity);
                        }
                    } else {
                        String msg = jObject.optString("info");
                        postFailure(msg);
                        LogUtils.i(TAG, "pay_createOrder支付创建订单失败：code:" + code + "__msg:" + msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "pay_createOrder数据解析错误", e);
                    postFailure("支付创建订单失败");
                }
            }

            private void postFailure(String msg) {
                getSDKListener().onPayFailed(orderInfo.getCpOrderId(), msg);
            }
        }, "pay_createOrder");
    }


    /**
     * Reached only from postPay's test-mode branch; asks the server for the payment page of the
     * order just created.
     */
    private void postOrder(final SYOrderInfo orderInfo, final String ordernumber) {
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", stringToTrim(ordernumber));
        LogUtils.i(TAG, "payOrder获取支付H5：map:" + map.toString());
        HttpUtils.doPost(SDKConfing.PAY_ORDER, map, new HttpCallBack() {
            @Override
            public void doFailure(String e, int errorNo) {
                getSDKListener().onPayFailed("", errorNo + "");
                postFailure("获取支付H5失败");
            }

            @Override
            public void doSucess(String s) {
                // 开启支付WebView
                try {
                    JSONObject jObject = new JSONObject(s);
                    JSONObject data = jObject.optJSONObject("data");
                    int code = jObject.optInt("code");
                    if (code == 200 && data != null) {
                        // Outside test mode a successful reply does nothing further.
                        if (SDKConfing.TEST_MODE) {
                            // Uses the activity held by SYSDK, not the one passed to pay, to start
                            // the payment screen.
                            Intent intent = new Intent(SYSDK.getInstance().getActivity(), SYPayActivity.class);
                            intent.putExtra("ordernumber", ordernumber);
                            intent.putExtra("orderInfo", orderInfo);
                            // The page markup from data.form is handed over under the "data" extra
                            // for SYPayActivity to show.
                            intent.putExtra("data", data.optString("form"));
                            SYSDK.getInstance().getActivity().startActivity(intent);
                        }
                    } else {
                        String msg = jObject.optString("info");
                        postFailure(msg);
                        LogUtils.i(TAG, "payOrder获取支付H5失败：code:" + code + "__msg:" + msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "payOrder数据解析错误", e);
                    postFailure("获取支付H5失败");
                }
            }

            private void postFailure(String msg) {
                getSDKListener().onPayFailed(orderInfo.getCpOrderId(), msg);
            }
        }, "payOrder");
    }

    /**
     * Uploads only server and role name; the reply alone decides whether onSetRoleInfoSuccess or
     * onSetRoleInfoFailed fires.
     */
    private void postRole(SYRoleInfo syRoleInfo) {
        LogUtils.i(TAG, "roleInfo_getUserInfo cp 上传角色信息：" + syRoleInfo.toString());
        Map<String, String> map = new HashMap<>();
        map.put("area_server", stringToTrim(syRoleInfo.getServerName()));
        map.put("game_role_name", stringToTrim(syRoleInfo.getRoleName()));
        // Unlike postPay, this map is posted as built, without passing through
        // HttpUtils.getRequestParamString.
        HttpUtils.doPost(SDKConfing.GET_USER_INFO, map, new HttpCallBack() {
            @Override
            public void doFailure(String e, int errorNo) {
                postFailure("上传角色信息失败");
            }

            @Override
            public void doSucess(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    int code = jObject.optInt("code");
                    // Only the code matters here; a code-200 reply needs no data object.
                    if (code == 200) {
                        getSDKListener().onSetRoleInfoSuccess();
                    } else {
                        String msg = jObject.optString("info");
                        postFailure(msg);
                        LogUtils.i(TAG, "roleInfo_getUserInfo 上传角色信息失败：code:" +
                                "" + code + "__msg:" + msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "roleInfo_getUserInfo 数据解析错误", e);
                    postFailure("上传角色信息失败");
                }
            }

            private void postFailure(String msg) {
                getSDKListener().onSetRoleInfoFailed(msg);
            }

        }, "roleInfo_getUserInfo ");
    }

    /**
     * Works only when test mode is on and isShow is true; otherwise the call does nothing and
     * reports nothing.
     */
    public void certification(final Activity activity, String uid, boolean isShow) {
        try {
            if (SDKConfing.TEST_MODE && isShow) {
                ViewGroup frameLayout = activity.findViewById(android.R.id.content);
                Log.e("根视图", frameLayout + "");
                final SYCertificationDialog dialog = new SYCertificationDialog(uid);
                dialog.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        Log.e(TAG, "实名认证成功，" + msg);
                        showToast(activity, "实名认证成功");
                        // The dialog is closed before the listener runs.
                        dialog.closeDialog(true);
                        // Success is reported as a login, with the token kept by UserInfoManage
                        // rather than anything in the dialog's result.
                        getSDKListener().onLoginSuccess(UserInfoManage.getInstance().getToken());
                    }

                    @Override
                    public void failed(String msg, int flag) {
                        Log.e(TAG, "实名认证失败，msg:" + msg);
                        showToast(activity, "实名认证失败");
                        dialog.closeDialog(false);
                    }
                });
                // The fragment replaces the whole content container; commitAllowingStateLoss lets
                // the commit go ahead even after the activity has saved its state.
                activity.getFragmentManager().beginTransaction().
                        replace(android.R.id.content, dialog).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Errors are only logged, so the listener is never told of them.
            LogUtils.e(TAG, "实名认证失败:" + e);
        }

    }

    /**
     * Posts the toast to the activity's UI thread, so callers on any thread can use it.
     */
    private void showToast(Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
    }


}
