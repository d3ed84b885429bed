/*
 * Callback contract through which the SDK reports init, login, logout, phone binding, real-name
 * and exit results.
 */
package com.valvobex.center;

public interface SDKListener {
    int SUCCESS = 1000;
    int FAIL = 1001;

    void onInit(int code, String msg);

    void onLogin(int code, String msg);

    void onLogout(int code, String msg);

    void onBandPhone(int phoneArea);

    void onRealName(int code);

    void onExit();
}
