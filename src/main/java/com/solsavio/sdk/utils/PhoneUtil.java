/*
 * Reads device facts directly from system services and Build: the battery charge as a percentage
 * from BatteryManager, the hardware name, and the radio firmware version.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

public class PhoneUtil {

    /**
     * 电量百分比
     */
    public static int getBattery(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getCpuName(Context context) {
        return Build.HARDWARE;
    }

    public static String getBaseband_Ver() {
        // Build.getRadioVersion can return null when the version is not known.
        return Build.getRadioVersion();
    }
}
