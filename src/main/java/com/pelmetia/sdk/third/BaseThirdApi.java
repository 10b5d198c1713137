/*
 * Keeps the shared channel state (init, login and switch flags plus the last login, role and order
 * info) and turns each channel result into a call on the SYSDK callback with a success or failure
 * code. When the message is empty it fills in a default Chinese text. Subclasses drive it by
 * calling the on*CallBack methods from their channel listeners. A login before init has succeeded
 * sets autoLogin and schedules initSdk, and a successful onInitCallBack then calls login again.
 * Logout and switch results both pass through clearInfo; a switch then stores the new LoginInfo
 * and sets isSwitch, so the next login replays it.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.util.Map;

/**
 * Base for a channel adapter: subclasses call the on*CallBack methods, which keep login, role and
 * order state here and forward each result to the SYSDK callback with CallBack.CODE_SUCCESS or
 * CODE_FAILURE.
 */
public abstract class BaseThirdApi implements ISYApi {

    // 默认的log
    private static final String TAG = "pelmetiaDemo";
    // 是否初始化成功？
    private boolean initSuccess = false;
    // 是否是自动登录
    private boolean autoLogin = false;
    // 是否已经登录成功
    private boolean isLogin = false;
    //是否切换账号
    private boolean isSwitch = false;
    /**
     * Bound to the main looper and used only to post the delayed initSdk from login.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 渠道登录返回的登录信息
    private LoginInfo loginInfo;
    /**
     * Set by onPayBack whatever the outcome and cleared by clearInfo.
     */
    private SYOrderInfo syOrderInfo;
    /**
     * Set only when a role submit succeeds and cleared by clearInfo.
     */
    private SYRoleInfo syRoleInfo;

    protected SYOrderInfo getSyOrderInfo() {
        return syOrderInfo;
    }

    private void setSyOrderInfo(SYOrderInfo syOrderInfo) {
        this.syOrderInfo = syOrderInfo;
    }

    protected SYRoleInfo getSyRoleInfo() {
        return syRoleInfo;
    }

    private void setSyRoleInfo(SYRoleInfo syRoleInfo) {
        this.syRoleInfo = syRoleInfo;
    }

    protected LoginInfo getLoginInfo() {
        return loginInfo;
    }

    private void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    protected boolean isInitSuccess() {
        return initSuccess;
    }

    protected boolean isLogin() {
        return isLogin;
    }

    private void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * 实现此方法
     * 关闭渠道的log？
     *
     * @return 返回false为打开
     */
    protected abstract boolean closeLog();

    /**
     * 实现此方法
     * log的tag
     *
     * @return 返回值
     */
    protected abstract String getLogTag();

    /**
     * A null or empty tag falls back to TAG. For example, getLogTag returning "" logs under
     * "pelmetiaDemo".
     */
    protected void showLog(String msg) {
        if (!closeLog()) {
            Log.d(getLogTag() == null || getLogTag().equals("") ? TAG : getLogTag(), msg);
        }
    }

    protected Activity getActivity() {
        // Dereferenced by the log line below, so a null activity from SYSDK throws
        // NullPointerException here.
        Activity activity = SYSDK.getInstance().getActivity();
        showLog("activity:" + activity.getClass().getName());
        return activity;
    }

    protected String[] getParams() {
        // Reads "channel_param" from the config and splits it on commas. "a,b,c" gives three
        // entries; String.split drops trailing empty parts, so "a,b," gives two.
        String param = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("channel_param"));
        showLog("third api param:" + param);
        return param.split(",");
    }

    /**
     * 初始化回调
     */
    protected void onInitCallBack(String msg, boolean success) {
        // msg must not be null, because both branches call equals on it; an empty string selects
        // the default text.
        if (success) {
            String result = msg.equals("") ? "初始化成功" : msg;
            showLog(result);
            // Set before the callback and the replayed login, so that login passes its own init
            // check instead of scheduling init again.
            initSuccess = true;
            SYSDK.getInstance().getCallBack().initSdk(result, CallBack.CODE_SUCCESS);
            // 如果在初始化的时候，调了登录，在此执行登录
            if (autoLogin) {
                login(getActivity());
            }
        } else {
            String result = msg.equals("") ? "初始化失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().initSdk(result, CallBack.CODE_FAILURE);
        }
    }

    /**
     * 登录回调
     */
    protected void onLoginCallBack(Object msg, boolean success) {
        if (success) {
            // A success carrying anything other than a LoginInfo is reported to the game as a
            // login failure.
            if (msg instanceof LoginInfo) {
                LoginInfo loginInfo = (LoginInfo) msg;
                showLog("登录成功");
                // isLogin is set before the callback, but loginInfo is stored only after it
                // returns, so getLoginInfo inside the callback still gives the previous value.
                setLogin(true);
                SYSDK.getInstance().getCallBack().login(loginInfoToMap(loginInfo), CallBack.CODE_SUCCESS);
                setLoginInfo(loginInfo);
            } else {
                showLog("不是LoginInfo类型");
                SYSDK.getInstance().getCallBack().login("不是LoginInfo类型", CallBack.CODE_FAILURE);
            }
        } else {
            // On failure msg may be any object or null; null selects the default text.
            String result = msg == null ? "登录失败" : String.valueOf(msg);
            showLog(result);
            SYSDK.getInstance().getCallBack().login(result, CallBack.CODE_FAILURE);
        }
    }

    protected abstract Map<String, String> loginInfoToMap(LoginInfo loginInfo);

    /**
     * 注销回调(切换账号的注销类似此回调)
     */
    protected void onLoginOutCallBack(String msg, boolean success) {
        if (success) {
            String result = msg.equals("") ? "注销成功" : msg;
            showLog(result);
            // Passing false clears isSwitch, so a later login goes to the channel instead of
            // replaying stored info.
            clearInfo(false);
            SYSDK.getInstance().getCallBack().logout(result, CallBack.CODE_SUCCESS);
        } else {
            String result = msg.equals("") ? "注销失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().logout(result, CallBack.CODE_FAILURE);
        }
    }

    /**
     * 切换账号回调
     */
    protected void onSwitchCallBack(LoginInfo loginInfo, String msg, boolean success) {
        if (success) {
            String result = msg.equals("") ? "切换账号成功" : msg;
            showLog(result);
            // clearInfo nulls loginInfo, so it must run before the new info is stored. The result
            // is reported as a logout, and the next login replays the stored info through the base
            // login.
            clearInfo(true);
            setLoginInfo(loginInfo);
            SYSDK.getInstance().getCallBack().logout(result, CallBack.CODE_SUCCESS);
        } else {
            String result = msg.equals("") ? "切换账号失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().logout(result, CallBack.CODE_FAILURE);
        }
    }

    /**
     * 退出游戏回调
     */
    protected void onExitCallBack(String msg, boolean success) {
        if (success) {
            String result = msg.equals("") ? "退出成功" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().exit(result, CallBack.CODE_SUCCESS);
        } else {
            String result = msg.equals("") ? "退出失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().exit(result, CallBack.CODE_FAILURE);
        }
    }

    /**
     * 上传角色信息回调
     */
    protected void onSubmitRoleInfoBack(SYRoleInfo roleInfo, String msg, boolean success) {
        if (success) {
            setSyRoleInfo(roleInfo);
            String result = msg.equals("") ? "上传角色信息成功" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().submitRoleInfo(result, CallBack.CODE_SUCCESS);
        } else {
            String result = msg.equals("") ? "上传角色信息失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().submitRoleInfo(result, CallBack.CODE_FAILURE);
        }
    }

    /**
     * 支付回调
     */
    protected void onPayBack(SYOrderInfo orderInfo, String msg, boolean success) {
        // Stored before the branch, so failed orders are kept too. orderInfo must not be null,
        // since both branches call its getters.
        setSyOrderInfo(orderInfo);
        if (success) {
            String result = msg.equals("") ? "支付成功" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().pay(CallBack.CODE_SUCCESS, orderInfo.getOrderId(), orderInfo.getCpOrderId(), orderInfo.getExtString());
        } else {
            String result = msg.equals("") ? "支付失败" : msg;
            showLog(result);
            SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, orderInfo.getOrderId(), orderInfo.getCpOrderId(), orderInfo.getExtString());
        }
    }

    /**
     * Before init succeeds, this schedules initSdk after 1000 ms, in place of one still waiting,
     * and returns; onInitCallBack then calls login again. Otherwise it only covers the switch
     * replay, and all other login work is left to the subclass.
     */
    @Override
    public void login(Activity a) {
        // 未初始化完成，先初始化
        if (!initSuccess) {
            showLog("未初始化成功，先进行初始化");
            autoLogin = true;
            // Drops any init still pending, so repeated calls leave one. Three login calls within
            // a second start initSdk only once, 1000 ms after the last call.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSdk(getActivity());
                }
            }, 1000);
            return;
        }
        // 切换账号后已有登录信息，直接回调登录成功
        if (isSwitch && getLoginInfo() != null) {
            showLog("切换账号，直接登录");
            onLoginCallBack(getLoginInfo(), true);
            return;
        }
    }

    @Override
    public void exit(Activity a) {
        showLog("调用术游退出方法");
        // Only the positive button reports an exit; cancel just closes the dialog without any
        // callback.
        new AlertDialog.Builder(getActivity())
                .setMessage("退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onExitCallBack("退出游戏", true);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();

    }

    @Override
    public void switchAccount(Activity a) {
        showLog("调用术游切换账号方法");
        // Reports a logout success without calling any channel; clearInfo(false) leaves no info to
        // replay.
        onLoginOutCallBack("切换账号", true);
    }

    @Override
    public void logout(Activity a) {
        showLog("调用术游注销方法");
        onLoginOutCallBack("注销", true);
    }

    /**
     * Drops the order, role and login info together and records whether this reset came from a
     * switch.
     */
    private void clearInfo(boolean isSwitch) {
        syOrderInfo = null;
        syRoleInfo = null;
        this.isSwitch = isSwitch;
        loginInfo = null;
        isLogin = false;
    }

    protected boolean isSwitch() {
        return isSwitch;
    }

    protected void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

}
