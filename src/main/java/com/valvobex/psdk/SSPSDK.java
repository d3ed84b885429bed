/*
 * Keeps the game's Activity and GameListener and passes the channel center's callbacks on to that
 * listener. onCreate must run before SSPPay.pay or anything else that reads getActivity or
 * getGameListener, because both stay null until then. Most lifecycle hooks here do nothing; only
 * configuration changes reach SSCenter.
 */
package com.valvobex.psdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.valvobex.center.SDKListener;
import com.valvobex.center.SSCenter;

/**
 * 游戏接入入口：把渠道中心的回调转给游戏的 GameListener
 */
public class SSPSDK {
    private static SSPSDK mInstance;
    /**
     * Set only by onCreate; SSPPay.pay passes it to HttpUtils as the Context.
     */
    private Activity mActivity;
    private GameListener mGameListener;

    public static SSPSDK getInstance() {
        if (mInstance == null) {
            mInstance = new SSPSDK();
        }
        return mInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public GameListener getGameListener() {
        return mGameListener;
    }

    public void onCreate(Activity activity, GameListener gameListener) {
        mActivity = activity;
        mGameListener = gameListener;
        // Init, login, logout and real-name codes reach the game unchanged; the center's message
        // is dropped for init and logout.
        SSCenter.getInstance().init(activity, new SDKListener() {
            @Override
            public void onInit(int code, String msg) {
                mGameListener.onInit(code);
            }

            @Override
            public void onLogin(int code, String msg) {
                mGameListener.onLogin(code, msg);
            }

            @Override
            public void onLogout(int code, String msg) {
                mGameListener.onLogout(code);
            }

            // Phone binding results are not passed on to the game.
            @Override
            public void onBandPhone(int phoneArea) {

            }

            @Override
            public void onRealName(int code) {
                mGameListener.onRealName(code);
            }

            @Override
            public void onExit() {
                // The center's exit callback has no code, so the game always receives SUCCESS.
                mGameListener.onExit(SDKListener.SUCCESS);
            }
        });
    }

    /**
     * The Configuration itself is not passed on; the center is only told that a change happened.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SSCenter.getInstance().onConfigurationChanged();
    }

    /**
     * Empty hooks: calling them has no effect here.
     */
    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
