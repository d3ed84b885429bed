/*
 * Token-login response that adds uid, uname and sessionid; GrSDK saves it as JSON and GrBaseInfo
 * reads it back.
 */
package com.solsavio.sdk.bean;

public class LoginReturn extends CommenHttpResult {
    private String uid;
    private String uname;
    private String sessionid;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }
}
