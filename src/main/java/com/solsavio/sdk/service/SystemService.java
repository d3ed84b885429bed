/*
 * Builds parameter maps for the SDK's system-level HTTP requests and passes each one to the shared
 * XUtilsManager, which sends it and reports back through the caller's HttpCallBack. Most
 * passport-style calls start from a copy of getSignBaseMap, add a "do" action plus session and
 * account values, and merge getBaseMap last. The telemetry calls instead build a flat map from
 * GrBaseInfo, PhoneModel static fields and device utilities; some of them sign an MD5 of
 * concatenated ids and a timestamp. The fcm, registration-protocol and bind-phone-gift calls wrap
 * the caller's callback, parse the JSON reply themselves, and turn the "ret" and state fields into
 * success or failure. One request writes a preference flag and another rewrites the shared
 * PhoneModel.network field, so other code can see what they change.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.AlreadyReadBean;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrUpdateBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state apart from the singleton; every method reads its inputs fresh from the context,
 * the GrBaseInfo, GrControlCenter and GrSDK singletons and PhoneModel, and keeps nothing between
 * calls.
 */
public class SystemService extends BaseService{
    /**
     * Created lazily by getInstance and never reset.
     */
    private static SystemService instance;

    private SystemService() {
    }

    /**
     * Creates the instance on the first call using a plain null check without synchronization;
     * later calls return that same object.
     */
    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * 检查app升级
     *
     * @param context Context
     */
    public void checkAppUpdate(Context context, int requestCode, String username, HttpCallBack httpCallBack) {
        // Request for the app update check; the reply is mapped to GrUpdateBean.
        Map<String, Object> mp = new HashMap<String, Object>();
        // This value is in milliseconds, unlike the seconds used by upDataToServer, and the same
        // value goes into both the sign and the "time" field, so the two always match.
        long time = System.currentTimeMillis();
        String app_id = GrBaseInfo.getInstance().getAppId(context);
        String version = AppUtils.getSolsavioGameVersion(context);
        // Plain concatenation with no separator: version "1.2", time 5000 and app id "7" are
        // hashed as "1.250007".
        String sign = MD5Util.getMD5String(version + time + app_id);
        String imei = Util.getDeviceParams(context);
        mp.put("sign", sign);
        mp.put("time", time);
        mp.put("game_id", app_id);
        mp.put("version", version);
        mp.put("user_name", username);
        mp.put("imei", imei);
        // Merged last, so any key that getBaseMap shares with the entries above replaces them.
        mp.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/version_update.php", mp, GrUpdateBean.class, httpCallBack);

    }

    /**
     * 获取客服跳转地址
     *
     * @param callBack
     */
    public void getKfAddress(int requestCode, Context context, String userName, String roleId, String roleName, String serverName, HttpCallBack callBack) {
        // No sign, base map or session is added; the map holds only game, account and role values,
        // and the reply is mapped to CustomerBean.
        Map<String, Object> map = new HashMap<String, Object>();
        String appId = GrBaseInfo.getInstance().getAppId(context);
        String appName = AppUtils.getApplicationName(context);
        map.put("gameid", appId);
        // The application name is sent behind a fixed prefix, so an app named "Demo" is sent as
        // that prefix followed by "Demo".
        map.put("gameName", "安卓-" + appName);
        map.put("userName", userName);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        // PhoneModel.getBase() is appended straight onto the server name with no separator, so the
        // server receives one combined string.
        map.put("serverName", serverName + PhoneModel.getBase());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/api/kf.php", map, CustomerBean.class, callBack);
    }


    /**
     * 消息已读
     *
     * @param callBack
     */
    public void setMsgRead(Context context, int requestCode, String noticeId, final HttpCallBack callBack) {
        // Copied into a new HashMap, so the puts below go into this copy and not into the map
        // getSignBaseMap returned.
        Map<String, Object> map = new HashMap<>(getSignBaseMap(context));
        String username = GrAPI.getInstance().grGetAccount(context);
        String userid = GrControlCenter.getInstance().getUserID(context);
        String channelID = GrBaseInfo.getInstance().getChannelId(context);
        String device_id = Util.getDeviceParams(context);
        // setMsgRead, getMsgData, getGiftData, getGiftCodeData and getPrivateKey all post to the
        // same sdk_passport.php path and differ only by this "do" value and the extra fields they
        // add; here noticeId names the notice being marked.
        map.put("do", "notice_read");
        map.put("os", "android");
        map.put("from", "u8");
        map.put("device_id", device_id);
        map.put("notice_id", noticeId);
        map.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        map.put("username", username);
        map.put("userid", userid);
        map.put("channelID", channelID);
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", map, AlreadyReadBean.class, callBack);
    }

    /**
     * 获取消息列表数据
     *
     * @param callBack
     */
    public void getMsgData(Context context, int requestCode, HttpCallBack callBack) {
        // Same parameter set as setMsgRead without notice_id, a different "do" value, and the
        // reply parsed as MsgBean.
        Map<String, Object> map = new HashMap<>(getSignBaseMap(context));
        String username = GrAPI.getInstance().grGetAccount(context);
        String userid = GrControlCenter.getInstance().getUserID(context);
        String channelID = GrBaseInfo.getInstance().getChannelId(context);
        String device_id = Util.getDeviceParams(context);
        map.put("do", "notice");
        map.put("os", "android");
        map.put("from", "u8");
        map.put("device_id", device_id);
        map.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        map.put("username", username);
        map.put("userid", userid);
        map.put("channelID", channelID);
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", map, MsgBean.class, callBack);
    }

    /**
     * 获取礼包列表
     *
     * @param callBack
     */
    public void getGiftData(Context context, HttpCallBack callBack) {
        // Takes no request code from the caller; the post below always uses the fixed code -101.
        Map<String, Object> map = new HashMap<>(getSignBaseMap(context));
        String username = GrAPI.getInstance().grGetAccount(context);
        String userid = GrControlCenter.getInstance().getUserID(context);
        String channelID = GrBaseInfo.getInstance().getChannelId(context);
        String device_id = Util.getDeviceParams(context);
        map.put("do", "gamecode");
        map.put("os", "android");
        map.put("from", "u8");
        map.put("device_id", device_id);
        map.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        map.put("username", username);
        map.put("userid", userid);
        map.put("channelID", channelID);
        map.putAll(getBaseMap());
        // Reply is mapped to GiftBean; as in the other passport calls, getBaseMap was merged just
        // before, so its keys win on any clash.
        XUtilsManager.getInstance().postHttp(-101, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", map, GiftBean.class, callBack);
    }


    /**
     * 获取礼包码口令
     *
     * @param callBack
     */
    public void getGiftCodeData(Context context, String code, HttpCallBack callBack) {
        // Posts the given code together with the account and session fields under the fixed
        // request code -100, a counterpart to -101 in getGiftData.
        Map<String, Object> map = new HashMap<>(getSignBaseMap(context));
        String username = GrAPI.getInstance().grGetAccount(context);
        String userid = GrControlCenter.getInstance().getUserID(context);
        String channelID = GrBaseInfo.getInstance().getChannelId(context);
        map.put("do", "get_gamecode");
        map.put("os", "android");
        map.put("from", "u8");
        // The caller's code is sent as "hd"; unlike the notice and gift-list calls, no device_id
        // is included.
        map.put("hd", code);
        map.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        map.put("username", username);
        map.put("userid", userid);
        map.put("channelID", channelID);
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-100, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", map, GiftCodeBean.class, callBack);
    }


    /**
     * 获取私钥数据接口
     *
     * @param callBack
     */
    public void getPrivateKey(Context context, int requestCode, HttpCallBack callBack) {

        // Sends only the sign base, "do", "os", channel and base fields, with no account or
        // session values; the reply is mapped to PrivateKeyResult.
        String channelId = GrBaseInfo.getInstance().getChannelId(context);
        Map<String, Object> map = new HashMap<String, Object>(getSignBaseMap(context));
        map.put("do", "getprivkey");
        map.put("os", "android");
        map.put("channelID", channelId);
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", map, PrivateKeyResult.class, callBack);
    }

    /**
     * 获取游戏基本元宝信息
     */
    public void getGameCoinInfo(int requestCode, Context context, HttpCallBack callBack) {
        // Posts to the payment path rather than the passport path, with only the sign base,
        // "do"/"os" and base fields; the reply is mapped to CoinInfo.
        Map<String, Object> map = new HashMap<String, Object>(getSignBaseMap(context));
        map.put("do", "gameInfo");
        map.put("os", "android");
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, CoinInfo.class, callBack);

    }

    /**
     * 激活游戏
     */
    public void activateGame(Context context, int requestCode, HttpCallBack callBack) {
        // Starts from an empty map: this activation request carries neither sign base nor
        // getBaseMap fields and is sent by GET to the statistics domain.
        Map<String, Object> map = new HashMap<String, Object>();
        String app_id = GrBaseInfo.getInstance().getAppId(context);
        map.put("ref", context.getPackageName());
        map.put("uid", GrBaseInfo.getInstance().getAgentId(context));
        map.put("gid", app_id);
        // aid, rand and type are always sent as empty strings, while step and adagent are always
        // the fixed values "3" and "2".
        map.put("aid", "");
        map.put("sid", GrBaseInfo.getInstance().getSiteId(context));
        map.put("channelID", GrBaseInfo.getInstance().getChannelId(context));
        map.put("rand", "");
        map.put("type", "");
        map.put("step", "3");
        map.put("adagent", "2");
        // Prefixing "" makes the value a String; a null field is sent as the text "null" instead
        // of being left out.
        map.put("android_version", "" + PhoneModel.system);
        map.put("kernel_version", "" + Util.getKernelVersion());
        map.put("battery", PhoneUtil.getBattery(context));
        map.put("game_version", PhoneModel.app_version);
        map.put("oaid", "" + Util.getMSADeviceParams(context));
        map.put("cplaceid", Util.getDeviceParams(context));
        map.put("model", PhoneModel.device_model);
        map.put("memory", PhoneModel.memory);
        map.put("remain_memory", PhoneModel.remain_memory);
        map.put("cpu_name", PhoneModel.processor_model);
        map.put("cpu_count", PhoneModel.cpu_count);
        map.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        map.put("disk_size", PhoneModel.disk_size);
        map.put("remain_disk_size", PhoneModel.remain_disk_size);
        map.put("resolution", PhoneModel.screen_resolution);
        map.put("network", PhoneModel.network);
        map.put("baseband", PhoneModel.baseband);
        map.put("platform", "GR");
        map.put("is_simulator", "" + PhoneModel.isSimulator);
        map.put("is_root", "" + PhoneModel.isRoot);

        // Uses getHttp with no result class, unlike the typed posts above.
        XUtilsManager.getInstance().getHttp(requestCode, GrSDK.getInstance().getDomainTj() + "/tongji.php", map, callBack);
    }

    /**
     * 上传用户信息
     *
     * @param activity
     * @param dataInfo
     * @param callBack
     */
    public void upDataToServer(int requestCode, Activity activity, GrUserExtraData dataInfo, HttpCallBack callBack) {
        // Reports role data for the running activity; screen resolution, battery and CPU name are
        // queried live here, whereas the Context overload reads the processor from PhoneModel.
        Map<String, Object> params = new HashMap<String, Object>();
        // Converts to seconds by integer division: 12345 ms becomes 12.
        long time = System.currentTimeMillis() / 1000;
        String appId = GrBaseInfo.getInstance().getAppId(activity);
        String channelId = GrBaseInfo.getInstance().getChannelId(activity);
        // The sign is an MD5 of app id, time and channel id joined with no separator: app id "10",
        // time 5 and channel "3" are hashed as "1053".
        String sign = MD5Util.getMD5String(appId + time + channelId);
        // The gender maps to 1 for the Chinese word for male and 2 for female; any other text, or
        // a null gender, leaves it at 0.
        int sex = 0;
        if (dataInfo.getGender() != null) {
            if (dataInfo.getGender().equals("男")) {
                sex = 1;
            } else if (dataInfo.getGender().equals("女")) {
                sex = 2;
            } else {
                sex = 0;
            }
        }

        params.put("sign", sign);
        params.put("time", time);
        params.put("dataType", dataInfo.getDataType());
        params.put("appid", appId);
        params.put("mtype", channelId);
        params.put("serverID", dataInfo.getServerID());
        params.put("serverName", dataInfo.getServerName());
        // Without a user token the literal "nologin" is sent here and for user_name below; with a
        // token, the numeric user id is turned into a string.
        params.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUserID() + "");
        params.put("roleID", dataInfo.getRoleID());
        params.put("roleName", dataInfo.getRoleName());
        params.put("roleLevel", dataInfo.getRoleLevel());
        params.put("moneyNum", dataInfo.getMoneyNum());
        params.put("uid", GrBaseInfo.getInstance().getAgentId(activity));
        params.put("sid", GrBaseInfo.getInstance().getSiteId(activity));
        params.put("model", Build.MODEL);
        params.put("screen_resolution", ScreenUtils.getScreenResolution(activity));
        params.put("electric", PhoneUtil.getBattery(activity));
        params.put("processor_model", PhoneUtil.getCpuName(activity));
        params.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUsername() + "");
        params.put("role_career", dataInfo.getProfession());
        params.put("role_create_time", dataInfo.getRoleCreateTime());
        params.put("fight", dataInfo.getPower());
        params.put("role_sex", sex);
        params.put("vip_level", dataInfo.getVip());
        params.put("os", "android");
        params.putAll(getBaseMap());
        // Posted to the msdk domain with no result class, passing the caller's callback and
        // request code straight through.
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", params, callBack);
    }

    /**
     * Sends the same role report without a caller callback, always under request code 4, and adds
     * network, system, baseband, money and orderId. Resolution is built as width "x" height, for
     * example 1080x2340.
     */
    public void upDataToServer(Context context, GrUserExtraData dataInfo) {
        long time = System.currentTimeMillis() / 1000;
        int sex = 0;
        if (dataInfo.getGender() != null) {
            if (dataInfo.getGender().equals("男")) {
                sex = 1;
            } else if (dataInfo.getGender().equals("女")) {
                sex = 2;
            } else {
                sex = 0;
            }
        }

        String cid = GrBaseInfo.getInstance().getChannelId(context);
        String sid = GrBaseInfo.getInstance().getSiteId(context);
        String uid = GrBaseInfo.getInstance().getAgentId(context);
        String appid = GrBaseInfo.getInstance().getAppId(context);
        String network = NetWorkUtil.getNetworkStateName(context);
        String resolution = ScreenUtils.getScreenWidth(context) + "x" + ScreenUtils.getScreenHeight(context);
        String system = Build.VERSION.RELEASE;
        String processor = PhoneModel.processor_model;
        String baseband = PhoneUtil.getBaseband_Ver();
        // Same sign rule as the Activity overload, so both send the same sign for the same app id,
        // second and channel.
        String sign = MD5Util.getMD5String(appid + time + cid);
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("sign", sign);
        params.put("time", time);
        params.put("dataType", dataInfo.getDataType());
        params.put("appid", appid);
        params.put("mtype", cid);
        params.put("serverID", dataInfo.getServerID());
        params.put("serverName", dataInfo.getServerName());
        params.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUserID() + "");
        params.put("roleID", dataInfo.getRoleID());
        params.put("roleName", dataInfo.getRoleName());
        params.put("roleLevel", dataInfo.getRoleLevel());
        params.put("moneyNum", dataInfo.getMoneyNum());
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("model", Build.MODEL);
        params.put("network", network);
        params.put("screen_resolution", resolution);
        params.put("system", system);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", processor);
        params.put("baseband", baseband);
        params.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUsername() + "");
        params.put("role_career", dataInfo.getProfession());
        params.put("role_create_time", dataInfo.getRoleCreateTime());
        params.put("fight", dataInfo.getPower());
        params.put("role_sex", sex);
        params.put("vip_level", dataInfo.getVip());
        params.put("money", dataInfo.getMoney());
        // String concatenation means a null order id is sent as the text "null".
        params.put("orderId", dataInfo.getOrderId() + "");
        params.put("os", "android");
        params.putAll(getBaseMap());
        // A null callback is passed, so this method gives its caller no result, whether the post
        // succeeds or fails.
        XUtilsManager.getInstance().postHttp(4, GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", params, null);
    }

    /**
     * 上传SDK点击行为数据
     */
    public void upDataSDKBehaviorToServer(int requestCode, Context context, int actionId, String did, String ext, HttpCallBack callBack) {
        // Records one SDK action event; this request carries neither a sign nor getBaseMap fields.
        Map<String, Object> params = new HashMap<>();
        long time = System.currentTimeMillis() / 1000;
        // Overwrites the shared static PhoneModel.network before it is read below, so this call
        // also changes the value activateGame later sends.
        PhoneModel.network = NetWorkUtil.getNetworkStateName(context);
        // Defaults used when logged out: uid "0" and, as the user name, the four-letter text
        // "null" rather than a null value.
        String uid = "0";
        String uname = "null";
        // The token is read only when isLogin is true, so the logged-out path never calls
        // getUToken.
        if (GrControlCenter.getInstance().isLogin()) {
            uid = GrSDK.getInstance().getUToken().getUserID() + "";
            uname = GrSDK.getInstance().getUToken().getUsername() + "";
        }
        params.put("uid", uid);
        params.put("user_name", uname);
        params.put("platform", "GR");
        params.put("device_id", PhoneModel.device_id);
        params.put("channel_id", GrBaseInfo.getInstance().getChannelId(context));
        params.put("game_id", GrBaseInfo.getInstance().getAppId(context));
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
        params.put("site_id", GrBaseInfo.getInstance().getSiteId(context));
        params.put("device_brand", PhoneModel.device_brand);
        params.put("device_model", PhoneModel.device_model);
        params.put("os", "android");
        params.put("system_version", PhoneModel.system);
        params.put("network", PhoneModel.network);
        params.put("app_version", PhoneModel.app_version);
        params.put("oaid", PhoneModel.oaid);
        params.put("memory", PhoneModel.memory);
        params.put("remain_memory", PhoneModel.remain_memory);
        params.put("cpu_name", PhoneModel.processor_model);
        params.put("cpu_count", PhoneModel.cpu_count);
        params.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        params.put("disk_size", PhoneModel.disk_size);
        params.put("remain_disk_size", PhoneModel.remain_disk_size);
        params.put("resolution", PhoneModel.screen_resolution);
        params.put("sdk_action_id", actionId);
        params.put("sdk_action_time", time);
        // A null or empty did or ext is sent as an empty string.
        params.put("did", TextUtils.isEmpty(did) ? "" : did);
        params.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        // Posted to the msdk event path; actionId and the seconds timestamp identify the event,
        // and the callback receives the untyped reply.
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomainMsdk() + "/event.php", params, callBack);
    }

    /**
     * Submits a real name and ID card number for the current session and parses the JSON reply
     * here instead of mapping it to a bean class.
     */
    public void fcm(Context context, String truename, String idcard, HttpCallBack httpCallBack) {
        // No getBaseMap merge; the session id comes from GrBaseInfo's session object, not from
        // GrControlCenter as in the passport calls above.
        Map<String, Object> mp = new HashMap<String, Object>(getSignBaseMap(context));
        mp.put("idcard", idcard);
        mp.put("truename", truename);
        mp.put("do", "setFcm");
        mp.put("phpsessid", GrBaseInfo.getInstance().getSessionObj(context).getSessionid());
        mp.put("channelID", GrBaseInfo.getInstance().getChannelId(context));
        mp.put("uuid", PhoneModel.device_id);
        mp.put("oaid", PhoneModel.oaid);
        mp.put("game_version", AppUtils.getSolsavioGameVersion(context));
        // Fixed request code -1; the inner callback converts the raw reply before handing it to
        // the caller's callback.
        XUtilsManager.getInstance().postHttp(-1, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", mp, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object data) {
                try {
                    // The cast needs the reply to be a String; any other type, malformed JSON or a
                    // missing "ret" throws and is reported through onFailure in the catch below.
                    JSONObject obj = new JSONObject((String) data);
                    int ret = obj.getInt("ret");
                    if (ret == 1) {
                        // On ret 1 the caller's onResponse receives the integer "status" rather
                        // than the JSON text; a missing status throws and becomes a failure.
                        int status = obj.getInt("status");
                        httpCallBack.onResponse(requestCode, status);
                    } else if (ret == -100) {
                        String msg = obj.optString("msg");
                        ToastUtils.toastShow(context, msg);
                        httpCallBack.onFailure(requestCode, "");
                    } else {
                        httpCallBack.onFailure(requestCode, "");
                    }

                } catch (Exception e) {
                    // The failure message is the exception text, which Java allows to be null.
                    e.printStackTrace();
                    httpCallBack.onFailure(requestCode, e.getMessage());
                }

            }

            @Override
            public void onFailure(int requestCode, String result) {
                // Transport failures are passed through unchanged.
                httpCallBack.onFailure(requestCode, result);
            }
        });
    }

    /**
     * Success is reported only when data.state is 1. As a side effect, the REGISTER_PHONE_STATE
     * preference is stored as true only when ret is 1 and data.mobile_reg_state is 1, and as false
     * on every other path, including transport errors.
     */
    public void getRegisterProtocolState(int requestCode, Context context, HttpCallBack httpCallBack) {
        Map<String, Object> mp = new HashMap<String, Object>(getSignBaseMap(context));
        mp.put("do", "getRegisterProtocolState");
        mp.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", mp, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object data) {
                try {
                    JSONObject obj = new JSONObject((String) data);
                    int ret = obj.getInt("ret");
                    if (ret == 1) {
                        JSONObject dataJson = obj.getJSONObject("data");
                        int state = dataJson.getInt("state");
                        // Both fields are read before the flag is written, so if either is missing
                        // the read throws and the catch stores false.
                        int mobile_reg_state = dataJson.getInt("mobile_reg_state");
                        // The flag follows mobile_reg_state regardless of state: state 0 with
                        // mobile_reg_state 1 stores true yet reports failure.
                        SPUtil.share(context, "REGISTER_PHONE_STATE", mobile_reg_state == 1);
                        if (state == 1) {
                            // Success carries an empty string, so the caller learns only whether
                            // the call passed or failed.
                            httpCallBack.onResponse(requestCode, "");
                        } else {
                            httpCallBack.onFailure(requestCode, "");
                        }

                    } else {
                        SPUtil.share(context, "REGISTER_PHONE_STATE", false);
                        httpCallBack.onFailure(requestCode, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SPUtil.share(context, "REGISTER_PHONE_STATE", false);
                    httpCallBack.onFailure(requestCode, e.getMessage());
                }
            }

            @Override
            public void onFailure(int requestCode, String result) {
                // Because false is also written on transport failure, a true value from an earlier
                // call never survives a failed request.
                SPUtil.share(context, "REGISTER_PHONE_STATE", false);
                httpCallBack.onFailure(requestCode, result);
            }
        });
    }

    /**
     * Same request shape as getRegisterProtocolState with a different "do" value, but it leaves
     * preferences untouched.
     */
    public void getGameBindPhoneGiftRule(int requestCode, Context context, HttpCallBack httpCallBack) {
        Map<String, Object> mp = new HashMap<String, Object>(getSignBaseMap(context));
        mp.put("do", "getGameBindPhoneGiftRule");
        mp.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", mp, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object data) {
                try {
                    JSONObject obj = new JSONObject((String) data);
                    int ret = obj.getInt("ret");
                    if (ret == 1) {
                        JSONObject dataJson = obj.getJSONObject("data");
                        // Success only when data.state is exactly 1; any other ret or state fails
                        // with an empty message, and a parse error fails with the exception text.
                        int state = dataJson.getInt("state");
                        if (state == 1) {
                            httpCallBack.onResponse(requestCode, "");
                        } else {
                            httpCallBack.onFailure(requestCode, "");
                        }
                    } else {
                        httpCallBack.onFailure(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onFailure(requestCode, e.getMessage());
                }
            }

            @Override
            public void onFailure(int requestCode, String result) {
                httpCallBack.onFailure(requestCode, result);
            }
        });
    }
}
