/*
 * XUtilsManager calls exactly one of these per request.
 */
package com.solsavio.sdk.interfaces;

/**
 * 网络请求回调, 在主线程执行
 */
public interface HttpCallBack {
    void onResponse(int requestCode, Object result);

    void onFailure(int requestCode, String error);
}
