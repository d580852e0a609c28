package com.ktgame.sj.bean;

/**
 * Stand-in for the SJ platform's order, with the getters the channel adapter reads. Price is in
 * yuan.
 */
public class SJPayParams {
    public String orderID, productName, serverId, serverName, roleId, roleName;
    public int buyNum, roleLevel;
    public double price;

    public String getOrderID() {
        return orderID;
    }

    public String getProductName() {
        return productName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public double getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
