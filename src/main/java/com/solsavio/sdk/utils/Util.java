/*
 * Device and manifest lookups: the ANDROID_ID secure setting, one meta-data value from the
 * application's manifest entry, the kernel version from the os.version system property, and the
 * OAID held in PhoneModel.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.solsavio.sdk.bean.PhoneModel;

public class Util {

    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取 manifest 中 application 的 meta-data
     */
    public static String getStringFromMateData(Context context, String key) {
        try {
            // A key that is not in the meta-data yields the text null rather than an empty string,
            // because String.valueOf wraps the null result of get.
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getKernelVersion() {
        // Returns null if the os.version property is not set.
        return System.getProperty("os.version");
    }

    /**
     * OAID, 未接入 OAID 服务时为空
     */
    public static String getMSADeviceParams(Context context) {
        return PhoneModel.oaid;
    }
}
