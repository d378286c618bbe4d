/*
 * Rebuilds StyleLayout.SavedState objects from a Parcel and creates arrays of them, as Parcelable
 * restoration requires.
 */
package com.qd.smreader.zone.style.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StyleLayoutSavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new StyleLayout.SavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new StyleLayout.SavedState[size];
    }

}
