/*
 * Stores string settings in the private "ssc_config" SharedPreferences file and formats timestamps
 * for display.
 */
package com.valvobex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SDKUtils {
    private static final String SP_NAME = "ssc_config";

    /**
     * 保存初始化下发的配置
     */
    public static void saveSP(Context context, Map<String, String> map) {
        // All entries go through one editor, and apply() writes them together in the background.
        // Existing keys are overwritten, and an empty map changes nothing.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * 读取 saveSP 保存的值，没有时为 ""
     */
    public static String getSP(Context context, String key) {
        // Reads the same private file that saveSP writes.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getLastTime(long ms) {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        // The value uses the default time zone and drops seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }
}
