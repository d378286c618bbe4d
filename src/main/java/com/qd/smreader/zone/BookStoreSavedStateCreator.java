/*
 * Parcelable creator that rebuilds BookStoreLayout.SavedState from a parcel and allocates
 * SavedState arrays.
 */
package com.qd.smreader.zone;

import android.os.Parcel;
import android.os.Parcelable;

final class BookStoreSavedStateCreator implements Parcelable.Creator<Object> {
    BookStoreSavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BookStoreLayout.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int type) {
        // The argument is the array length.
        return new BookStoreLayout.SavedState[type];
    }
}
