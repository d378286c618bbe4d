/*
 * Parcelable creator for ResultMessage: rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.qd.smreader.common;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ResultMessage(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ResultMessage[i];
    }
}
