/*
 * Adapts the Gr framework's user, payment and activity-lifecycle calls onto the SSP SDK, and turns
 * SSP callbacks back into GrSDK results. A single lazily created instance is shared. init
 * registers this object as GrSDK's activity callback and starts SSPSDK with sdkListener, whose
 * callbacks update state and report result codes. submitExtraData caches the last mapped role in
 * tempRoleInfo; pay reads it to fill role details, and logout and exit re-submit it with data type
 * 4. Activity lifecycle events are forwarded to SSPSDK.
 */
package com.gr.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;
import com.gr.sdk.BaseSDK;
import com.valvobex.center.SDKListener;
import com.valvobex.center.widget.NormalDialog;
import com.valvobex.psdk.GameListener;
import com.valvobex.psdk.SSPPay;
import com.valvobex.psdk.SSPSDK;
import com.valvobex.psdk.SSPUser;
import com.valvobex.psdk.bean.Payment;
import com.valvobex.psdk.bean.RoleInfo;

import org.json.JSONObject;

/**
 * 游象SDK
 */

public class YxSDK extends BaseSDK implements GRActivityCallback {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static YxSDK mInstance = null;

    /**
     * Read from SOLSAVIO_CHANNELID in getParams and sent as platflag inside the login token.
     */
    private int mChannelId; //渠道id
    /**
     * SDKListener.SUCCESS is the only code treated as success in every callback. Other codes
     * either report a failure result to GrSDK or are ignored.
     */
    GameListener sdkListener = new GameListener() {
        @Override
        public void onInit(int code) {
            // On success, state moves to StateInited and GrSDK gets code 1; a failure is only
            // logged, so GrSDK receives no init result.
            if (code == SDKListener.SUCCESS) {
                Log.i("ssp", "初始化成功");
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(1, "init success");
            } else {
                Log.i("ssp", "初始化失败");
            }
        }

        @Override
        public void onLogin(int code, String msg) {
            if (code == SDKListener.SUCCESS) {
                Log.i("ssp", "登录成功");
                // The progress dialog opened here stays visible until getTokenSuccess hides it.
                DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");

                state = SDKState.StateLogined;
                // The SSP message is treated as the SSP token and wrapped with the channel id; for
                // example, channel 7 gives platflag "7".
                String token  = getThirdToken(GrSDK.getInstance().getContext(),msg,"" + mChannelId);
                GrSDK.getInstance().onLoginResult(token,GrSDK.getInstance().getContext());

            } else {
                Log.i("ssp", "登陆失败");
                // Any non-success code is reported as code 5.
                GrSDK.getInstance().onResult(5, "login failed");
            }
        }

        @Override
        public void onPay(int code, String msg) {
            if (code == SDKListener.SUCCESS) {
                Log.i("ssp", "购买成功");
                // Success maps to code 10 and failure to code 11; the SSP failure message goes
                // only to the log.
                GrSDK.getInstance().onResult(10, "pay success");
            } else {
                Log.i("ssp", "购买失败：msg = " + msg);
                GrSDK.getInstance().onResult(11, "pay failed. error:");
            }
        }

        @Override
        public void onLogout(int code) {
            // Non-success logout codes are ignored. On success, GrSDK is told first, then the
            // cached role is re-sent with data type 4. The cached object itself keeps type 4 until
            // the next submitExtraData replaces it.
            if (code == SDKListener.SUCCESS) {
                Log.i("ssp", "登出成功");
                GrSDK.getInstance().onLogout();
                if(tempRoleInfo!=null){
                    tempRoleInfo.setDataType(4);
                    SSPUser.getInstance().submitExtraData(tempRoleInfo);
                }
            }
        }

        @Override
        public void onExit(int code) {
            // System.exit ends the process only after a successful SSP exit; other codes leave the
            // game running.
            if (code == SDKListener.SUCCESS) {
                //游象SDK已经成功退出
                if(tempRoleInfo!=null){
                    tempRoleInfo.setDataType(4);
                    SSPUser.getInstance().submitExtraData(tempRoleInfo);
                }
                //调用游戏退出
                System.exit(0);
            }
        }

        // Real-name and anti-addiction results are ignored.
        @Override
        public void onRealName(int code) {

        }

        @Override
        public void onAntiAddiction(int code) {

        }
    };

    private YxSDK() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static YxSDK getInstance() {
        if (mInstance == null) {
            mInstance = new YxSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(GrSDKParams params) {
        //获取渠道id
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        // Registering this object as the activity callback is what routes the lifecycle methods
        // below. SSPSDK's init result then arrives asynchronously through sdkListener.onInit.
        GrSDK.getInstance().setActivityCallback(this);
        SSPSDK.getInstance().onCreate(GrSDK.getInstance().getContext(), sdkListener);
        // Privacy consent is passed as true on every init.
        SSPUser.getInstance().agreedPrivacy(true);  // 用户选择同意隐私协议
    }

    @Override
    protected void getTokenSuccess() {
        // Closes the dialog that onLogin shows on success.
        DialogHelper.hideProgressDialog();
    }

    /**
     * 登录
     */
    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        // A loading result of 1 is reported before every SSP login request.
        SSPUser.getInstance().submitLoadingResult(1, "success");  //提交加载结果
        SSPUser.getInstance().login();
    }

    /**
     * 支付
     */
    @Override
    protected void pay(GrPayParams payParams) {
        LogUtil.i("s pay");
        RoleInfo role = new RoleInfo();
        role.setServerId(payParams.getServerId());
        role.setServerName(payParams.getServerName());
        role.setRoleId(payParams.getRoleId());
        role.setRoleName(payParams.getRoleName());
        role.setRoleLevel(payParams.getRoleLevel());
        // If a role was cached, its creation time, party, balance, VIP and server/role names
        // replace the payParams values; server id, role id and level still come from payParams.
        // Without a cache, a non-numeric VIP throws, the VIP is left unset, and the payment still
        // proceeds.
        try {
            if(tempRoleInfo!=null){
                role.setRoleCTime(tempRoleInfo.getRoleCTime());
                role.setPartyName(tempRoleInfo.getPartyName());
                role.setBalance(tempRoleInfo.getBalance());
                role.setVipLevel(tempRoleInfo.getVipLevel());
                role.setServerName(tempRoleInfo.getServerName());
                role.setRoleName(tempRoleInfo.getRoleName());
            }else {
                role.setPartyName("");
                role.setBalance("");
                role.setVipLevel(Integer.parseInt(payParams.getVip() ));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Payment payment = new Payment();
        payment.setOrderId(payParams.getOrderID());
        payment.setProductId(payParams.getProductId());
        payment.setProductName(payParams.getProductName());
        payment.setProductDesc(payParams.getProductDesc());
        payment.setRatio(payParams.getRatio());
        // The price is scaled by 100, so 6 becomes 600.
        payment.setProductPrice(payParams.getPrice() * 100);
        payment.setExt(payParams.getExtension());
        SSPPay.getInstance().pay(role, payment);
    }

    /**
     * 注销
     */
    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        SSPUser.getInstance().logout();
    }

    /**
     * 退出
     */
    @Override
    protected void exit() {
        // SSP's own exit UI is used when it has one. Otherwise a confirmation dialog appears: its
        // "是的" button calls SSP exit and its "不" button has no listener. Termination then follows
        // in onExit.
        if (SSPUser.getInstance().hasExitUI()) {
            SSPUser.getInstance().exit();
        } else {
            NormalDialog exitdialog = new NormalDialog(GrSDK.getInstance().getContext(), "退出游戏？",
                    "不", null, "是的", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SSPUser.getInstance().exit();
                }
            });
            exitdialog.show();
        }
    }

    /**
     * Written only by submitExtraData, and read by pay, onLogout and onExit.
     */
    private RoleInfo tempRoleInfo;    //最近一次上报的角色信息

    /**
     * 上传游戏内数据
     */
    @Override
    protected void submitExtraData(final GrUserExtraData extraData) {
        LogUtil.i("extraData = " + extraData.toString());
        try {
            RoleInfo role = new RoleInfo();
            role.setServerId(extraData.getServerID());
            role.setServerName(extraData.getServerName());
            role.setRoleId(extraData.getRoleID());
            role.setRoleName(extraData.getRoleName());
            // A non-numeric role level throws here; the catch then leaves both SSP and the cache
            // untouched.
            role.setRoleLevel(Integer.parseInt(extraData.getRoleLevel()));
            role.setPartyName("" + extraData.getGuildrolename());
            role.setBalance("" + extraData.getMoneyNum());
            role.setVipLevel(extraData.getVip());
            role.setRoleCTime(extraData.getRoleCreateTime());
            // Gr data types 2, 3 and 4 map to SSP types 1, 2 and 3, so for example 3 becomes 2.
            // Any other type is not submitted.
            if (extraData.getDataType() == 2) {
                role.setDataType(1);
                SSPUser.getInstance().submitExtraData(role);
            } else if (extraData.getDataType() == 3) {
                role.setDataType(2);
                SSPUser.getInstance().submitExtraData(role);
            } else if (extraData.getDataType() == 4) {
                role.setDataType(3);
                SSPUser.getInstance().submitExtraData(role);
            }
            // The role is cached even when its type was not submitted.
            tempRoleInfo = role;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 构建token
     *  请勿随意改动
     */
    public static String getThirdToken(Context context, String token, String platformFlag) {

        // The token JSON has the keys token, uuid, agent_id, site_id and platflag. If any put
        // throws, the partly filled object is still serialized and returned.
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("uuid", Util.getDeviceParams(context));
            object.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
            object.put("site_id", GrBaseInfo.getInstance().getSiteId(context));
            object.put("platflag", platformFlag);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Agent reports that SDKUser forwards end here with no effect.
     */
    @Override
    protected void reportAgent(GrAgentReportBean grAgentReportBean) {

    }

    @Override
    public void onStart() {
        // This method and those below forward activity events unchanged to SSPSDK.
        SSPSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        SSPSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        SSPSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SSPSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        SSPSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        SSPSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        SSPSDK.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SSPSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * SSPSDK.onCreate is called from init instead of here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SSPSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same exit flow as exit(): SSP's own exit UI if it has one,
        // otherwise the confirmation dialog.
        if (SSPUser.getInstance().hasExitUI()) {
            SSPUser.getInstance().exit();
        } else {
            NormalDialog exitdialog = new NormalDialog(GrSDK.getInstance().getContext(), "退出游戏？",
                    "不", null, "是的", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SSPUser.getInstance().exit();
                }
            });
            exitdialog.show();
        }
    }

    /**
     * No state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed through so SSPSDK can act on its own requests.
        SSPSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
