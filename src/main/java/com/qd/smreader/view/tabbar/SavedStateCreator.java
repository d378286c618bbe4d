/*
 * Rebuilds SplitTabBarView saved state from a parcel through its package-visible constructor,
 * whose byte argument is ignored.
 */
package com.qd.smreader.view.tabbar;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new SplitTabBarView.SavedState(in, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new SplitTabBarView.SavedState[size];
    }
}
