/*
 * Mutable holder for a role and server report: a data type chosen from the TYPE_ constants plus
 * server, role, timing and extra key/value fields that callers fill in through setters. Only the
 * extras map is accessed under the object's monitor, while the plain fields are read and written
 * without synchronisation.
 */
package com.galsavan.android.fusion.open.parameters;

import java.util.HashMap;

public class ExtraParameters {
    public static final int TYPE_SELECT_SERVER = 0x0001;
    public static final int TYPE_CREATE_ROLE = 0x0002;
    public static final int TYPE_ENTER_GAME = 0x0003;
    public static final int TYPE_LEVEL_UP = 0x0004;
    public static final int TYPE_EXIT_GAME = 0x0005;
    /**
     * Not checked against the TYPE_ constants; the default 0 matches none of them.
     */
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long roleCreateTime;
    private HashMap<String, String> extras = new HashMap<String, String>();
    private long roleLevelUpTime;
    /**
     * Vip, balance and battle power default to "0" instead of null, so their getters return "0"
     * when never set, unlike the name and id fields.
     */
    private String roleVip = "0";
    private String roleBalance = "0";
    private String roleSociaty;
    private String roleBattlePower = "0";

    public int getDataType() {
        return dataType;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleBattlePower() {
        return roleBattlePower;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Maps an unset sociaty to an empty string, while toString prints the raw field and so shows
     * null.
     */
    public String getRoleSociaty() {
        return roleSociaty == null ? "" : roleSociaty;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns null for a key that was never set through setValue.
     */
    public String getValue(String key) {
        synchronized (this) {
            return extras.get(key);
        }
    }

    public void setDataType(int type) {
        dataType = type;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleBattlePower(String roleBattlePower) {
        this.roleBattlePower = roleBattlePower;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 設置角色帮派
     */
    public void setRoleSociaty(String roleSociaty) {
        this.roleSociaty = roleSociaty;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setValue(String key, String value) {
        synchronized (this) {
            extras.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Leaves out vip, balance, battle power and the extras map; null fields appear as the text
        // null, e.g. an unset server id gives SI:null.
        return "DT:" + dataType
                + "|SI:" + serverId
                + "|SN:" + serverName
                + "|RI:" + roleId
                + "|RN:" + roleName
                + "|RL:" + roleLevel
                + "|RS:" + roleSociaty
                + "|RCT:" + roleCreateTime
                + "|RLT:" + roleLevelUpTime;
    }
}
