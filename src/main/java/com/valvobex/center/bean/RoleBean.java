/*
 * Plain data holder for a game role: server, identity, level, party name, balance, VIP level,
 * creation time and a data type. It is read and written only through getters and setters, with no
 * validation.
 */
package com.valvobex.center.bean;

/**
 * 游戏角色信息
 */
public class RoleBean {
    /**
     * Server and role ids are strings, so they are passed on as given, with no numeric parsing.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Int and long fields read as 0 and string fields as null until set, because nothing here
     * assigns defaults.
     */
    private int roleLevel;
    private String partyName;
    /**
     * The balance is kept as text, not as a number.
     */
    private String balance;
    private int vipLevel;
    private long roleCTime;
    private int dataType;   // 2 进入游戏

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public int getRoleLevel() { return roleLevel; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public String getPartyName() { return partyName; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public int getVipLevel() { return vipLevel; }

    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }

    public long getRoleCTime() { return roleCTime; }

    public void setRoleCTime(long roleCTime) { this.roleCTime = roleCTime; }

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }
}
