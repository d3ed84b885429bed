/*
 * Callbacks that tell the game each SDK step's result as an int code; login and pay also pass a
 * message.
 */
package com.valvobex.psdk;

/**
 * 游戏回调，code 为 SDKListener.SUCCESS 时成功
 */
public interface GameListener {
    void onInit(int code);

    void onLogin(int code, String msg);

    void onPay(int code, String msg);

    void onLogout(int code);

    void onExit(int code);

    void onRealName(int code);

    void onAntiAddiction(int code);
}
