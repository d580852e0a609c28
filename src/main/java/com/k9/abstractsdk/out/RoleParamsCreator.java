/*
 * Parcelable creator that rebuilds K9RoleParams from a Parcel and makes arrays of a requested
 * size.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

 class RoleParamsCreator implements Parcelable.Creator<K9RoleParams> {
    public K9RoleParams createFromParcel(Parcel source) {
        return new K9RoleParams(source);
    }

    public K9RoleParams[] newArray(int size) {
        return new K9RoleParams[size];
    }
}
