/*
 * Collects device, hardware and storage facts once, into static fields that request builders read
 * directly. init must run before any request map is built, because until then the string fields
 * are null and the numbers are 0. Nothing refreshes the values afterwards, so network state and
 * free memory reflect app start.
 */
package com.solsavio.sdk.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息, 应用启动时读取一次
 */
public class PhoneModel {
    public static String device_id;
    public static String device_brand;
    public static String device_model;
    public static String system;
    public static String app_version;
    /**
     * Starts as an empty string, and init does not assign it.
     */
    public static String oaid = "";
    public static String network;
    public static String screen_resolution;
    public static String processor_model;
    public static String baseband;
    public static int cpu_count;
    public static String cpu_max_frequency = "";
    public static long memory;
    public static long remain_memory;
    public static long disk_size;
    public static long remain_disk_size;
    public static boolean isRoot;
    public static boolean isSimulator;

    public static void init(Context context) {
        device_id = Util.getDeviceParams(context);
        device_brand = Build.BRAND;
        device_model = Build.MODEL;
        system = Build.VERSION.RELEASE;
        app_version = AppUtils.getSolsavioGameVersion(context);
        network = NetWorkUtil.getNetworkStateName(context);
        screen_resolution = ScreenUtils.getScreenResolution(context);
        processor_model = PhoneUtil.getCpuName(context);
        baseband = PhoneUtil.getBaseband_Ver();
        cpu_count = Runtime.getRuntime().availableProcessors();
        try {
            // Reads the kernel's maximum-frequency text for the first core. Any failure, including
            // a missing file or an empty read, is only logged and leaves the empty default in
            // place.
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            cpu_max_frequency = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            LogUtil.i("cpu_max_frequency: " + e);
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Both memory figures come from ActivityManager.MemoryInfo, in bytes.
        memory = info.totalMem;
        remain_memory = info.availMem;
        // Measures the app data partition, not external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        disk_size = statFs.getTotalBytes();
        remain_disk_size = statFs.getAvailableBytes();
        // True only if an su binary exists at one of these two paths.
        isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        isSimulator = Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * 设备简要信息
     */
    public static String getBase() {
        // Example: brand "BrandA", model "X1" and release "12" give "(BrandA X1, Android 12)";
        // before init, each part prints as null.
        return "(" + device_brand + " " + device_model + ", Android " + system + ")";
    }
}
