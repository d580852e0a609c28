/*
 * Describes the player's current role for reporting: server name and id, role name, id and level,
 * balance, VIP and party name. It also copies them across a Parcel in a fixed order. Every field
 * has a getter and setter and starts as null from the no-argument constructor.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 角色数据
 */
public class K9RoleParams implements Parcelable {
    public static final Parcelable.Creator<K9RoleParams> CREATOR = new RoleParamsCreator();
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    /**
     * Level, balance and VIP are held as strings, so numeric values are formatted by the caller
     * before they are set.
     */
    private String roleLevel;
    private String balance;
    private String vip;
    private String partyName;

    public K9RoleParams() {
    }

    /**
     * Reads the eight strings in writeToParcel's order; reordering either side would swap values
     * between fields.
     */
    K9RoleParams(Parcel in) {
        serverName = in.readString();
        serverId = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        roleLevel = in.readString();
        balance = in.readString();
        vip = in.readString();
        partyName = in.readString();
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverName);
        dest.writeString(serverId);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeString(roleLevel);
        dest.writeString(balance);
        dest.writeString(vip);
        dest.writeString(partyName);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
