/*
 * Checks that every bit of a mask is set in a flags value; for example, flags 6 with bit 3 gives
 * false.
 */
package com.qd.smreader.zone.novelzone;

public final class BitFlags {

    public static boolean hasFlag(int flags, int bit) {
        return (flags & bit) == bit;
    }
}
