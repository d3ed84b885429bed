/*
 * Immutable account id and name, built by GrSDK after a token login and passed to each listener.
 */
package com.solsavio.sdk.bean;

/**
 * 登录成功后的用户凭证
 */
public class UToken {
    private String userID;
    private String username;

    public UToken(String userID, String username) {
        this.userID = userID;
        this.username = username;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }
}
