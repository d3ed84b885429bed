/*
 * Account plugin contract. GrAPI calls isSupportMethod with "login", "logout", "exit",
 * "submitExtraData" or "reportAgent" before each matching call.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;

/**
 * 用户插件
 */
public abstract class GrUserAdapter {
    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(GrUserExtraData extraData);

    public abstract void reportAgent(GrAgentReportBean grAgentReportBean);

    public abstract boolean isSupportMethod(String method);
}
