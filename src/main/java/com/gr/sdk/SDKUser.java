/*
 * User plugin that routes login, logout, exit, extra-data and agent-report calls to the YxSDK
 * singleton. Building an instance also starts YxSDK initialization with the parameters held by
 * GrSDK. Support checks are answered from a fixed list of method names.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.AppUtils;
import com.gr.sdk.control.YxSDK;

public class SDKUser extends GrUserAdapter {
    /**
     * isSupportMethod matches against exactly these names, so any other overridden method would be
     * reported as unsupported.
     */
    private String[] supportedMethods = {"login", "logout", "exit", "submitExtraData", "reportAgent",};// 支持的方法

    /**
     * Initialization is a side effect of construction: YxSDK receives GrSDK's current params here,
     * and the Activity argument is not read.
     */
    public SDKUser(Activity act) {
        //初始化渠道SDK
        YxSDK.getInstance().initSDK(GrSDK.getInstance().getSDKParams());
    }

    @Override
    public void reportAgent(GrAgentReportBean grAgentReportBean) {
        YxSDK.getInstance().reportAgentSDK(grAgentReportBean);
    }

    /**
     * 登录操作<br/>
     * 用户在游戏中触发登录调用
     */
    @Override
    public void login() {
        YxSDK.getInstance().loginSDK();
    }

    /**
     * 注销操作<br/>
     * 用户在游戏中触发注销调用
     */
    @Override
    public void logout() {
        YxSDK.getInstance().logoutSDK();
    }


    /**
     * 退出操作<br/>
     * 用户在游戏中触发退出调用
     */
    @Override
    public void exit() {
        YxSDK.getInstance().exitSDK();
    }

    /**
     * 提交扩展数据<br/>
     * 允许多次调用
     */
    @Override
    public void submitExtraData(final GrUserExtraData extraData) {
        YxSDK.getInstance().submitExtraDataSDK(extraData);
    }

    /**
     * 是否支持此接口
     */
    @Override
    public boolean isSupportMethod(String method) {
        return AppUtils.contain(supportedMethods, method);
    }
}
