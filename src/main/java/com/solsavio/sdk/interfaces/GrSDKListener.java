/*
 * Results sent to listeners; failed token logins arrive through onResult with code 5.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.UToken;

/**
 * SDK 回调给游戏的结果
 */
public interface GrSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(UToken token);

    void onLogout();
}
