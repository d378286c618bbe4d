package com.qd.smreader.view.tabbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Keeps the selected index next to the superclass state.
 */
class SplitTabBarView$SavedState extends View.BaseSavedState {

   public static final Parcelable.Creator<SplitTabBarView$SavedState> CREATOR = new SavedStateCreator();

   int selectedIndex;

   SplitTabBarView$SavedState(Parcelable dest) {
       super(dest);
   }

   SplitTabBarView$SavedState(Parcel in, byte unused) {
       this(in);
   }

   private SplitTabBarView$SavedState(Parcel in) {
       super(in);
       selectedIndex = in.readInt();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
       super.writeToParcel(dest, flags);
       // Must stay in the same order as the reads in the Parcel constructor.
       dest.writeInt(selectedIndex);
   }

}
