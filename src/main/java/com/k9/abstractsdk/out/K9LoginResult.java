/*
 * Holds one login's user name, user id, session id and an extra field, and copies them across a
 * Parcel. writeToParcel and the Parcel constructor must use the same order: user name, user id,
 * session id, other. Changing one without the other shifts every field.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果
 */
public class K9LoginResult implements Parcelable {
    public static final Parcelable.Creator<K9LoginResult> CREATOR = new LoginResultCreator();
    private String userName;
    private String userId;
    private String sessionid;
    /**
     * other is the only field with a setter; the other three are fixed at construction.
     */
    private String other;

    public K9LoginResult(String userName, String userId, String sessionid, String other) {
        this.userName = userName;
        this.userId = userId;
        this.sessionid = sessionid;
        this.other = other;
    }

    /**
     * Java evaluates arguments left to right, so the four reads land in the constructor parameters
     * in the order they were written.
     */
    K9LoginResult(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(sessionid);
        dest.writeString(other);
    }
}
