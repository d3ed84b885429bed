/*
 * Answers who is logged in. User and session ids come from the stored session JSON, which survives
 * a restart, while isLogin checks only the in-memory token. After the process restarts, the two
 * can therefore disagree until the next token login.
 */
package com.solsavio.sdk.control;

import android.content.Context;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;

/**
 * 当前登录用户
 */
public class GrControlCenter {
    private static GrControlCenter instance;

    public static GrControlCenter getInstance() {
        if (instance == null) {
            instance = new GrControlCenter();
        }
        return instance;
    }

    public String getUserID(Context context) {
        return GrBaseInfo.getInstance().getSessionObj(context).getUid();
    }

    public String getSessionId(Context context) {
        return GrBaseInfo.getInstance().getSessionObj(context).getSessionid();
    }

    public boolean isLogin() {
        return GrSDK.getInstance().getUToken() != null;
    }
}
