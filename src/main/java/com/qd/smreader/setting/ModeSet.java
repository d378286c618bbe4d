package com.qd.smreader.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A snapshot of the screen settings the power saving changes: the brightness (0..255, or -1 for
 * the system's), the light mode (0: follow the system, 1: set by the app) and the screen-off delay.
 */
public class ModeSet implements Parcelable {
    public int brightness = -1;
    public int lightMode;
    public int screenOffTimeout;

    public ModeSet() {
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(brightness);
        dest.writeInt(lightMode);
        dest.writeInt(screenOffTimeout);
    }

    public static final Parcelable.Creator<ModeSet> CREATOR = new Parcelable.Creator<ModeSet>() {
        @Override
        public ModeSet createFromParcel(Parcel in) {
            ModeSet set = new ModeSet();
            set.brightness = in.readInt();
            set.lightMode = in.readInt();
            set.screenOffTimeout = in.readInt();
            return set;
        }

        @Override
        public ModeSet[] newArray(int size) {
            return new ModeSet[size];
        }
    };
}
