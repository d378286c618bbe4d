/*
 * Exposes two fixed integer identifiers, enterAnim and exitAnim, as shared constants.
 */
package com.qd.smreader;

public final class AnimRes {
    public static final int enterAnim = 2130968576;
    public static final int exitAnim = 2130968577;
}
