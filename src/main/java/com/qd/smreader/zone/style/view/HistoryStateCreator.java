package com.qd.smreader.zone.style.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds StyleLayout.HistoryState objects from a Parcel.
 */
final class HistoryStateCreator implements Parcelable.Creator {
    HistoryStateCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new StyleLayout.HistoryState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Every slot in the new array is null.
        return new StyleLayout.HistoryState[i];
    }
}
