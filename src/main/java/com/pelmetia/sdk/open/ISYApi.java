/*
 * Contract for a channel adapter: the game jobs, each given the current Activity, and the game
 * Activity's lifecycle and result callbacks, to forward to the channel's SDK. SYSDK keeps one
 * adapter and passes its lifecycle calls to it.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * A channel adapter: the jobs and the game Activity's lifecycle, handed to the channel's SDK.
 */
public interface ISYApi {

    /**
     * Takes a Context rather than an Activity, so a caller may pass any context here.
     */
    void initSdk(Context context);

    void login(Activity a);

    void switchAccount(Activity a);

    void logout(Activity a);

    void exit(Activity a);

    void pay(SYOrderInfo syOrderInfo, Activity a);

    void submitRoleInfo(SYRoleInfo syRoleInfo, Activity a);

    void showFloatWindow(Activity a);

    void onCreate(Activity a);

    void onStart(Activity a);

    void onRestart(Activity a);

    void onPause(Activity a);

    void onResume(Activity a);

    void onStop(Activity a);

    void onDestroy(Activity a);

    void onNewIntent(Activity a, Intent intent);

    void onActivityResult(Activity a, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity a);

    void onConfigurationChanged(Activity a, Configuration newConfig);

    void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults);
}
