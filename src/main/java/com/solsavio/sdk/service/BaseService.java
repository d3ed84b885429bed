/*
 * Builds the parameter maps shared by request services: a signed map with the app id and a
 * timestamp, and a device map taken from PhoneModel.
 */
package com.solsavio.sdk.service;

import android.content.Context;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共参数
 */
public class BaseService {

    /**
     * appid, time 与签名
     */
    public Map<String, Object> getSignBaseMap(Context context) {
        // The same millisecond value goes into both sign and time, so the two always match.
        long time = System.currentTimeMillis();
        String appid = GrBaseInfo.getInstance().getAppId(context);
        Map<String, Object> map = new HashMap<String, Object>();
        // sign is the MD5 of the two fixed key parts joined around appid with "#", followed by the
        // timestamp text.
        map.put("sign", MD5Util.getMD5String(String.format("%1$s#%2$s#%3$s", "YOUR_SIGN_KEY_PREFIX", appid, "YOUR_SIGN_KEY_SUFFIX") + time));
        map.put("time", time);
        map.put("appid", appid);
        return map;
    }

    /**
     * 每个请求都带的设备信息
     */
    public Map<String, Object> getBaseMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("device_id", PhoneModel.device_id);
        map.put("device_brand", PhoneModel.device_brand);
        map.put("device_model", PhoneModel.device_model);
        map.put("system_version", PhoneModel.system);
        map.put("app_version", PhoneModel.app_version);
        map.put("oaid", PhoneModel.oaid);
        return map;
    }

    protected String encryptUDID() {
        // String.valueOf makes a null device_id hash as the text "null" instead of throwing.
        return MD5Util.getMD5String(String.valueOf(PhoneModel.device_id));
    }
}
