/*
 * Public fields hold the report, and each getter returns its field as set, with no check or
 * conversion.
 */
package com.ktgame.sj.bean;

/**
 * Stand-in for the SJ platform's role report, with the getters the channel adapter reads. Times
 * are in milliseconds.
 */
public class SJUserExtraData {
    public int dataType, serverID, moneyNum;
    public String serverName, roleName, roleID, roleLevel, vip, guildID;
    public long roleCreateTime, roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public String getGuildID() {
        return guildID;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
}
