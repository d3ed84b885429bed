/*
 * Looks up resource ids by type and name in the app's own package at run time.
 */
package com.valvobex.utils;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class ResourceHelper {
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 for an unknown name, so getStringById then fails in getString.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringById(Context context, String name) {
        return context.getString(getIdByName(context, "string", name));
    }
}
