/*
 * Builds and sends the account requests for the SDK: login, registration, history lookup, phone
 * binding, password recovery and change, logout and quick registration. Each public method fills a
 * parameter map from app and device info, the current session and the caller's arguments, then
 * posts it through the XUtilsManager singleton to a path under the GrSDK domain. Most methods
 * share one layering order: the signed base map from BaseService first, then method-specific keys,
 * then getBaseMap() last, so a key repeated in a later layer replaces the earlier value. Results
 * arrive asynchronously through the caller's HttpCallBack, tagged with the caller's request id.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.os.Build;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.FastRegResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class LoginService extends BaseService {

    /**
     * Lazily created by getInstance(); the private constructor leaves getInstance() as the only
     * way to obtain the instance.
     */
    private static LoginService instance;

    private LoginService() {
    }


    public static LoginService getInstance() {
        // The instance is created on the first call and the same object is returned afterwards;
        // the check is not synchronized.
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }


    /**
     * 获取登录平台
     */
    public void getLoginPlatform(Context context, int id, HttpCallBack httpCallBack) {
        // Seconds, not milliseconds; bindPhone uses milliseconds for its own time value.
        long time = System.currentTimeMillis() / 1000;
        String appid = GrBaseInfo.getInstance().getAppId(context);
        String platform = GrBaseInfo.getInstance().getChannelId(context);
        String gameVersion = AppUtils.getSolsavioGameVersion(context);
        // Concatenating with "" turns a null metadata value into the text "null" rather than
        // passing null.
        String channel = "" + Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY");
        // Signature is the MD5 of appid, time and platform joined with no separator, e.g. appid
        // "12", time 1000, platform "3" hashes the string "1210003"; the server can only check it
        // if the same time and platform values are sent below.
        String sign = MD5Util.getMD5String(appid + time + platform);

        // Unlike the other requests, this one builds its own signature and never merges
        // getSignBaseMap() or getBaseMap().
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        params.put("do", "login");
        params.put("appid", appid);
        params.put("platform", platform);
        params.put("time", time);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("site_id", GrBaseInfo.getInstance().getSiteId(context));
        params.put("channelkey", channel);
        params.put("gameVersion", gameVersion);
        params.put("uuid", PhoneModel.device_id);
        params.put("oaid", PhoneModel.oaid);
        // Uses the asynchronous post with no result class, so the callback receives whatever
        // XUtilsManager produces for an untyped response; the flag passed is the inverse of
        // GrSDK's backup setting.
        XUtilsManager.getInstance().postAsynHttp(id,
                GrSDK.getInstance().getDomain() + "/user/state.php", params,
                !GrSDK.getInstance().getBackup(), httpCallBack);
    }

    /**
     * 登录
     */
    public void login(Context context, int id, String userName, String pwd, HttpCallBack httpCallBack) {
        String gameVersion = AppUtils.getSolsavioGameVersion(context);
        String channel = "" + Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY");

        Map<String, Object> params = new HashMap<>();
        // Base signed fields go in first so the login-specific keys below take precedence over any
        // duplicate keys.
        params.putAll(getSignBaseMap(context));
        params.put("do", "login");
        params.put("uname", userName);
        params.put("pwd", pwd);
        params.put("uuid", encryptUDID());
        // 32 位密码传 type 2，其余传 type 1
        if (pwd.length() == 32) {
            params.put("type", 2);
        } else {
            params.put("type", 1);
        }
        params.put("agentid", GrBaseInfo.getInstance().getAgentId(context));
        params.put("siteid", GrBaseInfo.getInstance().getSiteId(context));
        // The same game version goes out under both "version" and "game_version".
        params.put("version", gameVersion);
        params.put("channelID", channel);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("game_version", gameVersion);
        params.put("model", PhoneModel.device_model);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        params.put("processor_model", PhoneModel.processor_model);
        // getBaseMap() is merged last, so any key it shares with the entries above overrides them.
        params.putAll(getBaseMap());
        // The response is parsed into LoginReturn before it reaches the callback.
        XUtilsManager.getInstance().postHttp(id, GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, LoginReturn.class, httpCallBack);
    }

    /**
     * 注册
     */
    public void register(Context context, int id, String userName, String pwd, HttpCallBack httpCallBack) {
        // Register uses the channel id from GrBaseInfo, whereas login sends the
        // SOLSAVIO_CHANNEL_KEY metadata value as channelID.
        String channel = GrBaseInfo.getInstance().getChannelId(context);

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "reg");
        params.put("uname", userName);
        params.put("pwd", pwd);

        // Agent and site ids are sent twice under different key spellings (agent_id/agentid,
        // placeid/siteid).
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("uuid", encryptUDID());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId(context));
        // reg_type "1" is used by this account/password registration; phoneRegister and
        // getRandomAccount send "2".
        params.put("reg_type", "1");
        params.put("agentid", GrBaseInfo.getInstance().getAgentId(context));
        params.put("cplaceid", "");
        params.put("siteid", GrBaseInfo.getInstance().getSiteId(context));
        params.put("adid", "");
        params.put("server_id", "1");
        // Game version here comes from PhoneModel.app_version rather than AppUtils as in login,
        // and the model comes from Build.MODEL rather than PhoneModel.device_model.
        params.put("game_version", PhoneModel.app_version);
        params.put("channelID", channel);
        params.put("model", Build.MODEL);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        params.put("electric", PhoneUtil.getBattery(context));

        params.put("processor_model", PhoneModel.processor_model);
        params.put("os", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id, GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, RegisterModel.class, httpCallBack);
    }

    /**
     * 获取历史信息
     */
    public void getHistoryAccount(Context context, int id, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("os", "android");
        params.put("uuid", encryptUDID());
        // mtype and channelID both carry the channel id from GrBaseInfo.
        params.put("mtype", GrBaseInfo.getInstance().getChannelId(context));
        params.put("channelID", channel);
        params.put("do", "getuuid");
        params.putAll(getBaseMap());
        // The response is parsed into HistoryLoginResult; the device is identified only by the
        // encrypted UDID, with no user name.
        XUtilsManager.getInstance().postHttp(id, GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, HistoryLoginResult.class, httpCallBack);
    }

    /**
     * 绑定手机 获取验证码
     */
    public void getPhoneCode(Context context, int id, String phone, HttpCallBack httpCallBack) {
        // The user name is read from the stored "solsavio_account" value, not taken as an
        // argument.
        String userName = SPUtil.getString(context, "solsavio_account");
        String channel = GrBaseInfo.getInstance().getChannelId(context);

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "bind_phone_code");
        params.put("os", "android");
        params.put("uname", userName);
        params.put("phone", phone);
        // The session object is dereferenced with no null check, so it must exist before this
        // call.
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj(context).getSessionid());
        params.put("channelID", channel);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(Context context, int id, String code, HttpCallBack httpCallBack) {
        // Milliseconds, unlike the seconds used in getLoginPlatform.
        long time = System.currentTimeMillis();
        String appid = GrBaseInfo.getInstance().getAppId(context);
        String channelid = GrBaseInfo.getInstance().getChannelId(context);
        // The format joins its three arguments with '#' and the time is appended with no
        // separator, e.g. parts "a", "12", "b" with time 5000 hash the string "a#12#b5000". This
        // request skips getSignBaseMap() and relies on this signature alone.
        String sign = MD5Util.getMD5String(String.format("%1$s#%2$s#%3$s", "YOUR_SIGN_KEY_PREFIX", appid, "YOUR_SIGN_KEY_SUFFIX") + time);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("time", time);
        params.put("do", "bind_phone");
        params.put("os", "android");
        params.put("code", code);
        params.put("appid", appid);
        // Like getPhoneCode, this reads the session id without a null check.
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj(context).getSessionid());
        params.put("channelID", channelid);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 找回密码
     */
    public void findPassword(Context context, int id, String userName, String newPwd, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "getpwd_mobile_reset");
        params.put("uname", userName);
        // Sends only the user name and new password; any code check is done by the separate
        // findPasswordCodeCheck request.
        params.put("newpwd", newPwd);
        params.put("os", "android");
        params.put("channelID", channel);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 获取注册验证码
     */
    public void phoneRegisterCode(Context context, int id, String phone, HttpCallBack httpCallBack) {
        // No channel id is sent here, unlike the other code requests.
        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "get_reg_phone_code");
        params.put("phone", phone);
        params.put("os", "android");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 找回密码 获取验证码
     */
    public void findPasswordCode(Context context, int id, String userName, String phone, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);

        // Pairs with findPasswordCodeCheck, which sends the same uname and phone together with the
        // received code.
        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "getpwd_mobile_code");
        params.put("uname", userName);
        params.put("phone", phone);
        params.put("os", "android");
        params.put("channelID", channel);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 找回密码 校验验证码
     */
    public void findPasswordCodeCheck(Context context, int id, String userName, String phone, String code, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);
        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "getpwd_mobile_check_back");
        params.put("uname", userName);
        params.put("code", code);

        params.put("os", "android");
        params.put("phone", phone);
        params.put("channelID", channel);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 手机注册
     */
    public void phoneRegister(Context context, int id, String userName, String pwd, String code, HttpCallBack httpCallBack) {

        // Registration by phone: the code, password and name go out together with reg_type "2",
        // and the result is parsed into RegisterModel like register().
        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("uname", userName);
        params.put("do", "reg_phone");
        params.put("os", "android");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("placeid", GrBaseInfo.getInstance().getSiteId(context));
        params.put("uuid", encryptUDID());
        params.put("reg_type", "2");
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, RegisterModel.class, httpCallBack);
    }

    public void logout(Context context, int id, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);
        // Uid and user name both come from the current session object, which must exist before
        // logout is called.
        String uid = GrBaseInfo.getInstance().getSessionObj(context).getUid();
        String username = GrBaseInfo.getInstance().getSessionObj(context).getUname();

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        // Platform is the fixed value "GR" here, while getLoginPlatform sends the channel id under
        // "platform".
        params.put("platform", "GR");
        params.put("uid", uid);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("site_id", GrBaseInfo.getInstance().getSiteId(context));
        params.put("os", "android");
        params.put("do", "unlogin");
        params.put("uuid", encryptUDID());
        params.put("user_name", username);
        params.put("channelID", channel);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, new HttpCallBack() {
            @Override
            public void onResponse(int id, Object result) {
                // A result that is not a CommenHttpResult throws ClassCastException, which is
                // caught below and reported as failure.
                try {
                    CommenHttpResult obj = (CommenHttpResult) result;
                    // -981: 注销成功, -982: 注销失败
                    if (obj != null && obj.getRet() == 1) {
                        httpCallBack.onResponse(id, -981);
                    } else {
                        httpCallBack.onResponse(id, -982);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are turned into the failure code through onResponse, not
                    // onFailure, so the caller gets one response either way.
                    httpCallBack.onResponse(id, -982);
                }
            }

            @Override
            public void onFailure(int id, String error) {
                // Transport errors are passed through with the original id and message.
                httpCallBack.onFailure(id, error);
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword(Context context, int id, String userName, String oldPwd, String newPwd, HttpCallBack httpCallBack) {
        String channel = GrBaseInfo.getInstance().getChannelId(context);
        String phpsessid = GrBaseInfo.getInstance().getSessionObj(context).getSessionid();

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        params.put("do", "password");
        params.put("os", "android");
        params.put("uname", userName);
        // The current password goes under "pwd" and the replacement under "newpwd"; the session id
        // also has to be valid for the call.
        params.put("pwd", oldPwd);
        params.put("newpwd", newPwd);
        params.put("phpsessid", phpsessid);
        params.put("channelID", channel);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, CommenHttpResult.class, httpCallBack);
    }

    /**
     * 快速注册
     */
    public void getRandomAccount(Context context, int id, HttpCallBack httpCallBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId(context);

        Map<String, Object> params = new HashMap<>();
        params.putAll(getSignBaseMap(context));
        // Quick registration takes no user input: the server picks the account, and the response
        // is parsed into FastRegResult.
        params.put("do", "fastreg");
        params.put("os", "android");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("placeid", GrBaseInfo.getInstance().getSiteId(context));

        params.put("cplaceid", "");

        params.put("adid", "");
        params.put("server_id", "1");
        params.put("reg_type", "2");
        params.put("uuid", encryptUDID());

        // The device model comes from Build.MODEL here, as in register(), not from
        // PhoneModel.device_model.
        params.put("model", Build.MODEL);
        params.put("system", PhoneModel.system);
        params.put("channelID", channelId);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", PhoneModel.processor_model);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(id,GrSDK.getInstance().getDomain() +
                "/user/sdk_passport.php", params, FastRegResult.class, httpCallBack);
    }


}
