package com.qd.smreader;

public final class AnimRes {
    public static final int firstAnim = 2130968576;
    public static final int secondAnim = 2130968577;
}
