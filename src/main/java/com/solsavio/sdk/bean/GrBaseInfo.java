/*
 * Reads the configured ids from manifest meta-data on every call and rebuilds the saved login
 * session from its JSON preference.
 */
package com.solsavio.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

/**
 * 游戏配置的 id 与登录会话
 */
public class GrBaseInfo {
    private static GrBaseInfo instance;

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            instance = new GrBaseInfo();
        }
        return instance;
    }

    public String getAppId(Context context) {
        return Util.getStringFromMateData(context, "SOLSAVIO_APPID");
    }

    public String getChannelId(Context context) {
        return Util.getStringFromMateData(context, "SOLSAVIO_CHANNELID");
    }

    public String getAgentId(Context context) {
        return Util.getStringFromMateData(context, "SOLSAVIO_AGENTID");
    }

    public String getSiteId(Context context) {
        return Util.getStringFromMateData(context, "SOLSAVIO_SITEID");
    }

    /**
     * 登录后保存的会话, 未登录时为空对象
     */
    public LoginReturn getSessionObj(Context context) {
        String json = SPUtil.getString(context, "solsavio_session");
        // A missing or cleared session (logout writes an empty string) yields a LoginReturn with
        // null uid and sessionid rather than null, so callers can chain getters safely; each call
        // parses the JSON again.
        return TextUtils.isEmpty(json) ? new LoginReturn() : new Gson().fromJson(json, LoginReturn.class);
    }
}
