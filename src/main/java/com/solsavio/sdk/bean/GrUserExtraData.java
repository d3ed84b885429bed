/*
 * Role snapshot the game reports through GrAPI.grSubmitExtraData. It goes to the user plugin when
 * that plugin supports it, and it is always uploaded to the SDK server. The class has only plain
 * getters and setters, so unset fields are null or 0.
 */
package com.solsavio.sdk.bean;

/**
 * 游戏上报的角色数据
 */
public class GrUserExtraData {
    /**
     * Passed through as set; no method of this class reads or checks it.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, unlike the int roleLevel in GrPayParams.
     */
    private String roleLevel;
    private String guildrolename;
    private int moneyNum;
    /**
     * An int here but a String in GrPayParams, so the two beans are filled differently.
     */
    private int vip;
    /**
     * A long, unlike the other numeric fields, which are ints.
     */
    private long roleCreateTime;
    private String gender;
    private String profession;
    private String power;
    /**
     * money and moneyNum are separate ints; nothing here derives one from the other.
     */
    private int money;
    private String orderId;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getGuildrolename() { return guildrolename; }
    public void setGuildrolename(String guildrolename) { this.guildrolename = guildrolename; }
    public int getMoneyNum() { return moneyNum; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
}
