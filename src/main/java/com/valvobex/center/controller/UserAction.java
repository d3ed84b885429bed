/*
 * Sends two kinds of requests through HttpUtils. init carries the device model and Android
 * release, and its result goes to the caller's listener. report posts a category, step and
 * message, with no listener.
 */
package com.valvobex.center.controller;

import android.app.Activity;
import android.os.Build;

import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道服务器的初始化与行为上报
 */
public class UserAction {
    public static void init(Activity activity, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        // The caller's listener receives both the response and any failure.
        HttpUtils.post(activity, "init", params, listener);
    }

    /**
     * 上报不关心结果
     */
    public static void report(Activity activity, int category, int step, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(category));
        params.put("step", String.valueOf(step));
        params.put("msg", msg);
        // A null listener is passed, so neither the response nor a failure is handled here.
        HttpUtils.post(activity, "report", params, null);
    }
}
