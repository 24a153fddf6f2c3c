/*
 * Carries one payment order from the game through validation to the plugin. The game sets the
 * product, price, order, server and role fields, while the server* fields and flagMsg keep their
 * Java default of null until set from the pay data. QlBridgeSDK.pay hands the object to
 * PayValidator and then to PayHelper. It is a plain bean: no setter checks its value, so null and
 * any BigDecimal pass straight through.
 */
package com.ql.sdk.union.api;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The game's order, plus the server* fields and flagMsg that PayHelper fills from the server's
 * pay data. Serializable because InnerPayActivity receives it as the extra "payParams".
 */
public class PayInfo implements Serializable {
    /**
     * A fixed id for Java serialization; without it the runtime derives one from the class shape,
     * and that value changes whenever a field is added.
     */
    private static final long serialVersionUID = 1L;

    private String productName;
    /**
     * BigDecimal keeps the decimal amount exact, e.g. 6.00 stays 6.00 rather than becoming a
     * binary double.
     */
    private BigDecimal price; // yuan
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String ext;
    /**
     * From here on the fields are server results, not game input: each stays null until something
     * calls its setter.
     */
    private String serverPayData;
    private String serverOrderId;
    private String serverExt;
    private String flagMsg;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getServerOrderId() {
        return serverOrderId;
    }

    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public String getServerExt() {
        return serverExt;
    }

    public void setServerExt(String serverExt) {
        this.serverExt = serverExt;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }
}
