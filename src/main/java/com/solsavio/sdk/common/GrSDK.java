/*
 * Holds the SDK's shared state: the meta-data config, the game activity, the reflected user and
 * pay plugins, the channel's activity callback, the result listeners, the in-memory login token
 * and the backup-domain switch. Configuration arrives first through setSDKParams, then init
 * creates the plugins. A channel's login result enters through onLoginResult, which exchanges the
 * token with the server and sends the outcome to every listener. onLogout clears both the token
 * and the stored session. Every request URL is built from getDomain, which switches permanently to
 * the backup domain once switchBackup is called.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.UToken;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GrSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 核心: 配置, 插件, 回调与登录状态
 */
public class GrSDK {
    private static GrSDK instance;

    private GrSDKParams sdkParams;
    private Activity context;
    private GrUserAdapter userPlugin;
    private GRPay payPlugin;
    private GRActivityCallback activityCallback;
    private List<GrSDKListener> listeners = new ArrayList<GrSDKListener>();
    private UToken utoken;
    private boolean backup; // 是否已切换到备用域名

    private GrSDK() {
    }

    public static GrSDK getInstance() {
        if (instance == null) {
            instance = new GrSDK();
        }
        return instance;
    }

    /**
     * 保存游戏 Activity, 并通过反射创建渠道的用户与支付插件
     */
    public void init(Activity activity, GrSDKListener listener) {
        context = activity;
        addListener(listener);
        // Plugins are loaded by fixed class name and need a public constructor that takes an
        // Activity; if the class is missing or construction throws, the field stays null and GrAPI
        // skips those calls.
        userPlugin = (GrUserAdapter) newPlugin("com.gr.sdk.SDKUser", activity);
        payPlugin = (GRPay) newPlugin("com.gr.sdk.SDKPay", activity);
    }

    private Object newPlugin(String className, Activity activity) {
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addListener(GrSDKListener listener) {
        // There is no duplicate check and no removal, so every registered listener is notified for
        // the life of the process.
        listeners.add(listener);
    }

    public void onResult(int code, String msg) {
        for (GrSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道登录成功后用 token 换取 SDK 账号
     */
    public void onLoginResult(String token, final Context ctx) {
        LoginService service = LoginService.getInstance();
        // Copied into a new map so the added keys leave the map from getSignBaseMap untouched; the
        // device fields are merged last and would replace any key with the same name.
        Map<String, Object> params = new HashMap<String, Object>(service.getSignBaseMap(ctx));
        params.put("do", "tokenlogin");
        params.put("token", token);
        params.put("channelID", GrBaseInfo.getInstance().getChannelId(ctx));
        params.putAll(service.getBaseMap());
        XUtilsManager.getInstance().postHttp(0, getDomain() + "/user/sdk_passport.php", params,
                LoginReturn.class, new HttpCallBack() {
                    @Override
                    public void onResponse(int requestCode, Object result) {
                        LoginReturn login = (LoginReturn) result;
                        // A null result covers an empty response body. Both that case and any ret
                        // other than 1 report code 5 and leave the token unchanged.
                        if (login == null || login.getRet() != 1) {
                            onResult(5, login == null ? "login failed" : login.getMsg());
                            return;
                        }
                        // The session JSON is saved before the token is set and listeners run, so
                        // a listener that reads GrBaseInfo already sees the new session.
                        SPUtil.share(ctx, "solsavio_session", new Gson().toJson(login));
                        SPUtil.share(ctx, "solsavio_account", login.getUname());
                        utoken = new UToken(login.getUid(), login.getUname());
                        for (GrSDKListener listener : listeners) {
                            listener.onLoginResult(utoken);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String error) {
                        onResult(5, error);
                    }
                });
    }

    public void onLogout() {
        utoken = null;
        // Writing an empty string instead of removing the key makes getSessionObj return an empty
        // LoginReturn.
        SPUtil.share(context, "solsavio_session", "");
        for (GrSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public Activity getContext() {
        return context;
    }

    public GrUserAdapter getUser() {
        return userPlugin;
    }

    public GRPay getPay() {
        return payPlugin;
    }

    public void setActivityCallback(GRActivityCallback callback) {
        activityCallback = callback;
    }

    public GRActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setSDKParams(GrSDKParams params) {
        sdkParams = params;
    }

    public GrSDKParams getSDKParams() {
        return sdkParams;
    }

    public UToken getUToken() {
        return utoken;
    }

    public String getDomain() {
        return sdkParams.getString(backup ? "SOLSAVIO_DOMAIN_BACKUP" : "SOLSAVIO_DOMAIN");
    }

    public boolean getBackup() {
        return backup;
    }

    public void switchBackup() {
        backup = true;
    }

    public String getDomainTj() {
        return sdkParams.getString("SOLSAVIO_DOMAIN_TJ");
    }

    public String getDomainMsdk() {
        return sdkParams.getString("SOLSAVIO_DOMAIN_MSDK");
    }
}
