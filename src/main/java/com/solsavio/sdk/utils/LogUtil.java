/*
 * Writes info-level log lines under one fixed tag for the SDK.
 */
package com.solsavio.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("solsavio", msg);
    }
}
