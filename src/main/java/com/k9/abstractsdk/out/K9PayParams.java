/*
 * Carries one payment order from game to channel: order id, display and product names, count,
 * price in fen, server, role and an extension string. It also copies all of this across a Parcel.
 * The Parcel constructor and writeToParcel list the eleven fields in the same order with matching
 * types, so a change to one list must be mirrored in the other.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数，price单位：分
 */
public class K9PayParams implements Parcelable {
    public static final Parcelable.Creator<K9PayParams> CREATOR = new PayParamsCreator();
    private String gameOrderId;
    private String showGoodsName;
    private String productName;
    private int buyNum;
    /**
     * Price in fen, hundredths of a yuan, so a 6 yuan item is stored as 600.
     */
    private int price;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    /**
     * roleLevel has a setter and no getter; its value leaves this object only through
     * writeToParcel.
     */
    private String roleLevel;
    private String extension;

    /**
     * Builds an empty order to be filled through the setters; strings start as null and the two
     * ints as zero.
     */
    public K9PayParams() {
    }

    /**
     * A Parcel carries no field names, only values in sequence, so these reads must follow
     * writeToParcel exactly. A swap silently assigns one field's value to another.
     */
    K9PayParams(Parcel in) {
        gameOrderId = in.readString();
        showGoodsName = in.readString();
        productName = in.readString();
        // buyNum and price are the only ints, read with readInt where writeToParcel uses writeInt;
        // reading them as strings would misalign every later field.
        buyNum = in.readInt();
        price = in.readInt();
        serverName = in.readString();
        serverId = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        roleLevel = in.readString();
        extension = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameOrderId);
        dest.writeString(showGoodsName);
        dest.writeString(productName);
        dest.writeInt(buyNum);
        dest.writeInt(price);
        dest.writeString(serverName);
        dest.writeString(serverId);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeString(roleLevel);
        dest.writeString(extension);
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getShowGoodsName() {
        return showGoodsName;
    }

    public void setShowGoodsName(String showGoodsName) {
        this.showGoodsName = showGoodsName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Expects fen, not yuan, matching the unit of the price field.
     */
    public void setPrice(int price) {
        this.price = price;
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

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
