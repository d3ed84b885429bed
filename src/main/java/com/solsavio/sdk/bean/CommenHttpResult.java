/*
 * Gson fills these private fields directly; a missing ret stays 0, which is not success.
 */
package com.solsavio.sdk.bean;

/**
 * 服务端通用返回: ret 1 为成功
 */
public class CommenHttpResult {
    private int ret;
    private String msg;
    private Object data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
