/*
 * Payment plugin; GrAPI calls pay only after isSupportMethod("pay") returns true.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * 支付插件
 */
public interface GRPay {
    void pay(GrPayParams params);

    boolean isSupportMethod(String method);
}
