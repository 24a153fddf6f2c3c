/*
 * Holds one order the game wants paid: the product, its price, the game's own order id and
 * extension, and the server and role the order belongs to. Every field is a plain getter and
 * setter pair with no checks, so anything never set stays null, or 0 for roleLevel.
 */
package com._65.sdk;

import java.math.BigDecimal;

/**
 * What the game passes to pay.
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as BigDecimal so that a price such as 6.50 keeps both decimals; the example builds it
     * from the string "6.50".
     */
    private BigDecimal price;
    private String orderID;
    private String extension;
    /**
     * Server id as text only, whereas UserExtraData also has an int form.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps the role level as a String.
     */
    private int roleLevel;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
