/*
 * Parcelable creator that rebuilds SuperPagerAdapter.SavedState objects from a parcel and
 * allocates typed arrays of them.
 */
package com.qd.smreader.common.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new SuperPagerAdapter.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SuperPagerAdapter.SavedState[size];
    }
}
