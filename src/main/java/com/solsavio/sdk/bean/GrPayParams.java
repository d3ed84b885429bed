/*
 * Order data filled by the game and passed unchanged through GrAPI.grPay to the pay plugin's pay
 * method. Nothing is validated, so unset strings stay null and unset numbers stay 0.
 */
package com.solsavio.sdk.bean;

/**
 * 游戏下单的支付参数
 */
public class GrPayParams {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while GrUserExtraData keeps the role level as a String, so a caller filling
     * both must convert it.
     */
    private int roleLevel;
    private String vip;
    /**
     * Set by the game; nothing in this class generates or checks it, so the plugin receives
     * whatever was assigned.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * ratio and price are plain ints passed through as given; this class applies no conversion
     * between them.
     */
    private int ratio;
    private int price;
    private String extension;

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
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public int getRatio() { return ratio; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
