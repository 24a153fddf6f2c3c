/*
 * A plain mutable holder of one game role's data: the server it is on, the role's id and name, its
 * level, an extra level value, its power and an int type. Each of the eight fields has its own
 * getter and setter with no checks, so a string that was never set reads as null and type reads as
 * 0.
 */
package com.ql.sdk.union.api;

public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The level, the extra level and the power are kept as text, so a caller that holds them as
     * numbers must turn them into strings before setting them.
     */
    private String roleLevel;
    private String roleLevelExt;
    private String rolePower;
    private int type;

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

    public String getRoleLevelExt() {
        return roleLevelExt;
    }

    public void setRoleLevelExt(String roleLevelExt) {
        this.roleLevelExt = roleLevelExt;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
