/*
 * Adapts the KyzhLib channel library to BaseThirdApi. initSdk reads three comma-separated channel
 * params and initializes the library, and on success it registers listeners for account change,
 * small-account switch and account removal. Every KyzhLib listener reports through the base
 * on*CallBack methods, so the state and the SYSDK callbacks stay in the base class. login leaves
 * init-before-login and switch replay to the base and starts the channel login only otherwise. pay
 * and submitRoleInfo copy fields from the order or role and call KyzhLib on the UI thread.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class ThirdApi extends BaseThirdApi{

    //applicationid，取自渠道参数
    private String app_id ;
    //loginkey，取自渠道参数
    private String login_key;
    //paykey，取自渠道参数
    private String pay_key;

    /**
     * 实现此方法
     * log的tag
     *
     * @return 返回值
     */
    @Override
    protected String getLogTag() {
        // A non-empty tag, so the base default tag is not used.
        return "3699_log";
    }

    /**
     * 实现此方法
     * 关闭渠道的log？
     *
     * @return 返回false为打开
     */
    @Override
    protected boolean closeLog() {
        // false keeps the channel logging on.
        return false;
    }

    @Override
    protected Map<String, String> loginInfoToMap(LoginInfo loginInfo) {
        // The map holds only the token; the channel uid is never stored.
        Map<String, String> maps = new HashMap<>();
        maps.put("token",loginInfo.getToken());
        return maps;
    }

    @Override
    public void initSdk(Context context) {
        try {
            // Each getParams call re-reads the config. Params "id,lk,pk" give app_id "id",
            // login_key "lk" and pay_key "pk". Fewer than three entries throws
            // ArrayIndexOutOfBoundsException, which the catch below reports as an init failure.
            app_id = getParams()[0];
            login_key = getParams()[1];
            pay_key = getParams()[2];
            KyzhLib.init(getActivity(), app_id, login_key, pay_key, false, false, new InitListener() {
                @Override
                public void success() {
                    // onInitCallBack may start a pending login before setListeners runs, so the
                    // account listeners are registered after that login begins.
                    onInitCallBack("初始化成功",true);
                    setListeners();
                }

                @Override
                public void error() {
                    onInitCallBack("初始化失败",false);
                }
            });

        }catch (Exception e){
            // Any exception from reading the params or calling KyzhLib.init is reported as an init
            // failure carrying its message.
            onInitCallBack("初始化出错,msg:"+e.getMessage(),false);
        }
    }

    /**
     * Runs only after init succeeds. An account change and an account removal both map to a
     * logout, while a small-account switch maps to onSwitchCallBack with the new token, so the
     * next login replays it.
     */
    private void setListeners(){
        //设置切换账号监听
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                onLoginOutCallBack("注销",true);
            }

            @Override
            public void error(String s) {
                onLoginOutCallBack("注销失败,msg:"+s,false);
            }
        });
        //设置切换小号监听
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                // Only the token is kept; the uid is dropped.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setToken(token);
                onSwitchCallBack(loginInfo,"切换账号",true);
            }

            @Override
            public void error(String s) {
                // The failure branch of onSwitchCallBack never reads the LoginInfo, so null is
                // passed.
                onSwitchCallBack(null,"切换账号失败,msg:"+s,false);
            }
        });
        //注销账号监听
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                onLoginOutCallBack("注销",true);
            }

            @Override
            public void error(String s) {
                onLoginOutCallBack("注销失败,msg:"+s,false);
            }
        });
    }

    @Override
    public void login(Activity a) {
        // Before init has succeeded the base call only schedules init, whose success calls login
        // again; the channel login waits for that call.
        super.login(getActivity());
        if (!isInitSuccess()) {
            return;
        }
        // After a switch the base call has already replayed the stored login; the flag is reset
        // here so the following login goes to the channel. For example, a switch is followed by a
        // login replay and then a full channel login.
        if (isSwitch()){
            setSwitch(false);
        }else {
            KyzhLib.startLogin(new AccountListener() {
                @Override
                public void success(String token, String userId) {
                    showLog("登录成功,token:" + token);
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setToken(token);
                    // The game is told about the login before the floating view is opened.
                    onLoginCallBack(loginInfo, true);
                    //开启悬浮球
                    KyzhLib.openFloatingView(getActivity());
                }

                @Override
                public void error(String msg) {
                    onLoginCallBack("登录失败,msg:" + msg, false);
                }
            });
        }
    }

    @Override
    public void switchAccount(Activity a) {
        showLog("调用切换账号");
        // Goes through the channel logout. On success, onLoginOutCallBack clears isSwitch, so the
        // next login runs the full channel login instead of a replay.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                onLoginOutCallBack("注销",true);
            }

            @Override
            public void error(String s) {
                onLoginOutCallBack("注销失败,msg:"+s,false);
            }
        });
    }

    @Override
    public void logout(Activity a) {
        showLog("调用注销");
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                onLoginOutCallBack("注销",true);
            }

            @Override
            public void error(String s) {
                onLoginOutCallBack("注销失败,msg:"+s,false);
            }
        });
    }

    @Override
    public void exit(Activity a) {
        // The base dialog runs on the SYSDK activity; the activity passed in is not used.
        super.exit(getActivity());
    }

    /**
     * The lifecycle hooks need no channel work here.
     */
    @Override
    public void onNewIntent(Activity a, Intent intent) {

    }

    @Override
    public void onCreate(Activity a) {

    }

    @Override
    public void onStart(Activity a) {

    }

    @Override
    public void onRestart(Activity a) {

    }

    @Override
    public void onPause(Activity a) {

    }

    @Override
    public void onResume(Activity a) {

    }

    @Override
    public void onStop(Activity a) {

    }

    @Override
    public void onDestroy(Activity a) {

    }

    @Override
    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity a) {

    }

    @Override
    public void onConfigurationChanged(Activity a, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void pay(final SYOrderInfo syOrderInfo, final Activity a) {
        try {
            showLog("开始支付,"+syOrderInfo.toString());
            // The cp order id is sent both as the order id and as extinfo.
            final String orderid = syOrderInfo.getCpOrderId();
            final String serverId = syOrderInfo.getServerId();
            final String amount = syOrderInfo.getMoney();
            final String charid = syOrderInfo.getRoleId();
            final String extinfo = syOrderInfo.getCpOrderId();
            // Values are read into finals before posting. The catch covers only those reads and
            // the post; anything thrown inside the runnable happens later on the UI thread.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KyzhLib.startPay(a, orderid,serverId , amount, charid, extinfo, new PayListener() {
                        @Override
                        public void success(String orderId) {
                            // The order id returned by the channel is ignored; the base reports
                            // the ids held in syOrderInfo.
                            onPayBack(syOrderInfo,"支付成功",true);
                        }

                        @Override
                        public void error(String msg) {
                            onPayBack(syOrderInfo,"支付失败,msg:"+msg,false);
                        }
                    });
                }
            });
        }catch (Exception e){
            onPayBack(syOrderInfo,"创建订单出错,msg:"+e.getMessage(),false);
        }
    }

    @Override
    public void submitRoleInfo(final SYRoleInfo syRoleInfo, final Activity a) {
        try {
            showLog("上传角色信息,"+syRoleInfo.toString());
            final String roleName= syRoleInfo.getRoleName();
            final String charId = syRoleInfo.getRoleId();
            final String level = syRoleInfo.getRoleLevel();
            final String power = syRoleInfo.getFightValue();
            final String serverId = syRoleInfo.getServerId();
            final String serverName = syRoleInfo.getServerName();

            // Same pattern as pay: the role fields are read first, then pushed on the UI thread,
            // and the result goes to onSubmitRoleInfoBack.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KyzhLib.pushRoleInfo(roleName, charId, level, power, serverId, serverName, new GuestLoginListener() {
                        @Override
                        public void success() {
                            onSubmitRoleInfoBack(syRoleInfo,"上传角色信息成功",true);
                        }

                        @Override
                        public void error(String s) {
                            onSubmitRoleInfoBack(syRoleInfo,"上传角色信息失败,msg:"+s,false);
                        }
                    });
                }
            });
        }catch (Exception e){
            onSubmitRoleInfoBack(syRoleInfo,"上传角色信息出错,msg:"+e.getMessage(),false);
        }
    }

    /**
     * The floating view is opened after a successful login, so this method does nothing.
     */
    @Override
    public void showFloatWindow(Activity a) {

    }
}
