/*
 * Channel adapter base: each public xxxSDK method hands off to an abstract hook that a channel
 * implements, and initSDK connects the channel to GrSDK. initSDK must run first. It passes the
 * manifest params to getParams, registers a listener so that a finished token login calls
 * getTokenSuccess, and only then calls init. Because the listener is registered before init, a
 * login that completes during or right after channel init is still seen.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.UToken;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GrSDKListener;

/**
 * 渠道SDK基类
 */
public abstract class BaseSDK {

    public enum SDKState {StateDefault, StateInited, StateLogined}

    protected SDKState state = SDKState.StateDefault;

    protected abstract void getParams(GrSDKParams params);

    protected abstract void init();

    protected abstract void getTokenSuccess();

    protected abstract void login();

    protected abstract void pay(GrPayParams payParams);

    protected abstract void logout();

    protected abstract void exit();

    protected abstract void submitExtraData(GrUserExtraData extraData);

    protected abstract void reportAgent(GrAgentReportBean grAgentReportBean);

    /**
     * 读取配置, 监听SDK登录结果, 再初始化渠道
     */
    public void initSDK(GrSDKParams params) {
        getParams(params);
        // Each initSDK call adds another listener, so calling it twice makes getTokenSuccess run
        // twice per login.
        GrSDK.getInstance().addListener(new GrSDKListener() {
            @Override
            public void onResult(int code, String msg) {
            }

            @Override
            public void onLoginResult(UToken token) {
                // Runs only after GrSDK has exchanged the channel token for an SDK account and
                // saved the session, not on the channel's own login.
                getTokenSuccess();
            }

            @Override
            public void onLogout() {
            }
        });
        init();
    }

    public void loginSDK() {
        login();
    }

    public void paySDK(GrPayParams payParams) {
        pay(payParams);
    }

    public void logoutSDK() {
        logout();
    }

    public void exitSDK() {
        exit();
    }

    public void submitExtraDataSDK(GrUserExtraData extraData) {
        submitExtraData(extraData);
    }

    public void reportAgentSDK(GrAgentReportBean grAgentReportBean) {
        reportAgent(grAgentReportBean);
    }
}
