/*
 * Carries one role report from the game, which _65SDKAdapter2.subRoleMsg turns into form fields.
 * The data type says which event is reported, and the same object can be sent again with only that
 * changed.
 */
package com._65.sdk;

/**
 * Role data the game submits (create role, enter game, level up, ...).
 */
public class UserExtraData {

    private int dataType;
    /**
     * subRoleMsg sends this number unless it is 0, in which case it sends serverIDStr instead, so
     * a game with text server ids leaves this at 0.
     */
    private int serverID;
    private String serverIDStr;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Text, unlike the int role level in PayParams; it is sent as given.
     */
    private String roleLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerIDStr() {
        return serverIDStr;
    }

    public void setServerIDStr(String serverIDStr) {
        this.serverIDStr = serverIDStr;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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
}
