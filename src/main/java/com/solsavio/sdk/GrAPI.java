/*
 * Single entry point for the game. It routes application hooks, init, account actions, payment and
 * activity lifecycle events into the GrSDK singleton and the channel plugins it created. Account
 * calls reach the user plugin only when that plugin exists and reports support for the method
 * name, and payment makes the same check on the pay plugin. Lifecycle calls are forwarded only
 * after a channel has registered an activity callback; before that they are dropped. The
 * application hooks must run before grInit, because they load the meta-data config and device info
 * that later requests read.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GrSDKListener;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.SPUtil;

/**
 * 游戏调用的入口
 */
public class GrAPI {
    private static GrAPI instance;

    private GrAPI() {
    }

    public static GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    /**
     * 读取 manifest 中的 meta-data 配置
     */
    public void grOnAppAttachBaseContext(Application application, Context base) {
        // Must run before any request is built, because GrSDK.getDomain dereferences these params.
        try {
            Bundle metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            GrSDK.getInstance().setSDKParams(new GrSDKParams(metaData));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the params stay unset and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * 读取设备信息并上报激活
     */
    public void grOnAppCreate(Application application) {
        // Device info is filled before activation because the base request map reads these static
        // fields.
        PhoneModel.init(application);
        SystemService.getInstance().activateGame(application, 1, null);
    }

    /**
     * Goes to the same channel handler as grOnConfigurationChanged.
     */
    public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
        if (callback() != null) {
            callback().onConfigurationChanged(newConfig);
        }
    }

    public void grInit(Activity activity, GrSDKListener listener) {
        // Stores the activity, adds the game listener and creates the user and pay plugins;
        // account and pay calls made before this find no plugin and do nothing.
        GrSDK.getInstance().init(activity, listener);
    }

    public void grLogin() {
        if (supports("login")) {
            GrSDK.getInstance().getUser().login();
        }
    }

    public void grLogout() {
        if (supports("logout")) {
            GrSDK.getInstance().getUser().logout();
        }
    }

    public void grExit() {
        if (supports("exit")) {
            GrSDK.getInstance().getUser().exit();
        }
    }

    public void grSubmitExtraData(GrUserExtraData data) {
        if (supports("submitExtraData")) {
            GrSDK.getInstance().getUser().submitExtraData(data);
        }
        // The upload runs whether or not the plugin supports submitExtraData, so role data always
        // reaches the SDK server.
        SystemService.getInstance().upDataToServer(GrSDK.getInstance().getContext(), data);
    }

    public void grReportAgent(GrAgentReportBean bean) {
        if (supports("reportAgent")) {
            GrSDK.getInstance().getUser().reportAgent(bean);
        }
    }

    public void grPay(GrPayParams params) {
        // getPay is null when the pay plugin class could not be created, which makes this call a
        // no-op.
        if (GrSDK.getInstance().getPay() != null && GrSDK.getInstance().getPay().isSupportMethod("pay")) {
            GrSDK.getInstance().getPay().pay(params);
        }
    }

    public String grGetAccount(Context context) {
        // Holds the user name saved after the last successful token login; logout clears the
        // session but not this key.
        return SPUtil.getString(context, "solsavio_account");
    }

    /**
     * Returns false instead of throwing when no user plugin was created, for example before
     * grInit.
     */
    private boolean supports(String method) {
        GrUserAdapter user = GrSDK.getInstance().getUser();
        return user != null && user.isSupportMethod(method);
    }

    private GRActivityCallback callback() {
        // Null until a channel calls GrSDK.setActivityCallback.
        return GrSDK.getInstance().getActivityCallback();
    }

    public void grOnCreate(Bundle savedInstanceState) {
        if (callback() != null) {
            callback().onCreate(savedInstanceState);
        }
    }

    public void grOnStart() {
        if (callback() != null) {
            callback().onStart();
        }
    }

    public void grOnRestart() {
        if (callback() != null) {
            callback().onRestart();
        }
    }

    public void grOnResume() {
        if (callback() != null) {
            callback().onResume();
        }
    }

    public void grOnPause() {
        if (callback() != null) {
            callback().onPause();
        }
    }

    public void grOnStop() {
        if (callback() != null) {
            callback().onStop();
        }
    }

    public void grOnDestroy() {
        if (callback() != null) {
            callback().onDestroy();
        }
    }

    public void grOnNewIntent(Intent intent) {
        if (callback() != null) {
            callback().onNewIntent(intent);
        }
    }

    public void grOnSaveInstanceState(Bundle outState) {
        if (callback() != null) {
            callback().onSaveInstanceState(outState);
        }
    }

    public void grOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback() != null) {
            callback().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void grOnConfigurationChanged(Configuration newConfig) {
        if (callback() != null) {
            callback().onConfigurationChanged(newConfig);
        }
    }

    public void grOnBackPressed() {
        if (callback() != null) {
            callback().onBackPressed();
        }
    }

    public void grOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback() != null) {
            callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
