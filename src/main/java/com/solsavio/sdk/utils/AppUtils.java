/*
 * Small stateless app helpers: a reflective switch that marks the hidden-API warning as already
 * shown on the current ActivityThread, a linear membership test over a string array, and lookups
 * of the app's version name and display label through the PackageManager. Each failure path either
 * logs or falls back to an empty string.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

    /**
     * 关闭 Android P 上使用非公开 API 的警告弹窗
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method method = cls.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field field = cls.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, method or field, is only logged, so
            // callers never see an exception.
            LogUtil.i("closeAndroidPDialog: " + e);
        }
    }

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            // A null value never matches, but a null element in the array throws.
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static String getSolsavioGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string stands in for the version when the package lookup fails.
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
