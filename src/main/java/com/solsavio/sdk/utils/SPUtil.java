/*
 * Stores and reads values in one private SharedPreferences file. Booleans are stored as booleans
 * and every other value as its String.valueOf text, so numbers can only be read back as text
 * through getString.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("solsavio_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string.
        return sp(context).getString(key, "");
    }

    public static void share(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            sp(context).edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // A null value is stored as the text null, because String.valueOf on a null Object
            // returns that.
            sp(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
