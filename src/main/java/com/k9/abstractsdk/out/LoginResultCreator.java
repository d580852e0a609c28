/*
 * Parcelable creator that rebuilds K9LoginResult objects from a Parcel and makes arrays of a
 * requested size.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

 class LoginResultCreator implements Parcelable.Creator<K9LoginResult> {
    public K9LoginResult createFromParcel(Parcel source) {
        return new K9LoginResult(source);
    }

    public K9LoginResult[] newArray(int size) {
        return new K9LoginResult[size];
    }
}
