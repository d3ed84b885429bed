/*
 * Holds one account as filled in after login and as stored by DBHelper: id, name, password, bound
 * phone and area code, age, session token and last login time.
 */
package com.valvobex.center.bean;

/**
 * 登录用户，也是本地保存的账号
 */
public class UserBean {
    private String uid;
    private String uName;
    private String pwd;
    private String phone;
    private int phoneArea;
    private int age;            // 0 未实名
    /**
     * DBHelper has no token column, so accounts read back from the database carry a null token.
     */
    private String token;
    private long lastLoginTime; // ms

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getUName() { return uName; }

    public void setUName(String uName) { this.uName = uName; }

    public String getPwd() { return pwd; }

    public void setPwd(String pwd) { this.pwd = pwd; }

    /**
     * The getter is named getPhoneNum while the setter is setPhone; both use the phone field.
     */
    public String getPhoneNum() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public int getPhoneArea() { return phoneArea; }

    public void setPhoneArea(int phoneArea) { this.phoneArea = phoneArea; }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public long getLastLoginTime() { return lastLoginTime; }

    public void setLastLoginTime(long lastLoginTime) { this.lastLoginTime = lastLoginTime; }
}
