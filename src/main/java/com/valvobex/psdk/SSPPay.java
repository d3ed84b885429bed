/*
 * Sends one game purchase to the payment service once the channel center shows a logged-in,
 * real-named user. The game listener and Activity come from SSPSDK, so SSPSDK.onCreate must have
 * run first. Every outcome, early refusals included, ends in exactly one onPay call. The request
 * carries the current user name, the order fields and the role fields.
 */
package com.valvobex.psdk;

import com.valvobex.center.SDKListener;
import com.valvobex.center.SSCenter;
import com.valvobex.center.controller.LoginController;
import com.valvobex.psdk.bean.Payment;
import com.valvobex.psdk.bean.RoleInfo;
import com.valvobex.utils.http.HttpListener;
import com.valvobex.utils.http.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SSPPay {
    private static SSPPay mInstance;

    /**
     * Created on the first call and reused after that; nothing here resets it.
     */
    public static SSPPay getInstance() {
        if (mInstance == null) {
            mInstance = new SSPPay();
        }
        return mInstance;
    }

    /**
     * 未登录直接失败；未实名（年龄为 0）先去实名认证
     */
    public void pay(RoleInfo role, Payment payment) {
        final GameListener listener = SSPSDK.getInstance().getGameListener();
        SSCenter center = SSCenter.getInstance();
        if (center.getStatus() != SSCenter.Status.Logined) {
            listener.onPay(SDKListener.FAIL, "not login!");
            return;
        }
        // Age 0 counts as not real-named: the real-name flow opens and this attempt fails, so the
        // game has to call pay again afterwards.
        if (center.getUserAge() == 0) {
            center.realName();
            listener.onPay(SDKListener.FAIL, "not real name!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uname", LoginController.getInstance().getCurrUser().getUName());
        params.put("orderId", payment.getOrderId());
        params.put("productId", payment.getProductId());
        params.put("productName", payment.getProductName());
        params.put("productDesc", payment.getProductDesc());
        // productPrice is in fen and is sent as a decimal string, so 600 becomes "600".
        params.put("price", "" + payment.getProductPrice());
        params.put("ratio", "" + payment.getRatio());
        params.put("ext", payment.getExt());
        params.put("serverId", role.getServerId());
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        HttpUtils.post(SSPSDK.getInstance().getActivity(), "pay", params, new HttpListener() {
            @Override
            public void onResponse(JSONObject json) {
                // Only a status of exactly "paid" is success, and the game then gets the order id
                // as its message.
                if ("paid".equals(json.optString("status"))) {
                    listener.onPay(SDKListener.SUCCESS, payment.getOrderId());
                } else {
                    // Any other status becomes the message; msg, or "" when msg is also absent, is
                    // used only when status is missing.
                    listener.onPay(SDKListener.FAIL, json.optString("status", json.optString("msg")));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // HttpUtils reports failures with code -1; only their text reaches the game.
                listener.onPay(SDKListener.FAIL, msg);
            }
        });
    }
}
