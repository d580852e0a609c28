/*
 * Parcelable creator that rebuilds K9PayParams from a Parcel and makes arrays of a requested size.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

 class PayParamsCreator implements Parcelable.Creator<K9PayParams> {
    public K9PayParams createFromParcel(Parcel source) {
        return new K9PayParams(source);
    }

    public K9PayParams[] newArray(int size) {
        return new K9PayParams[size];
    }
}
