/*
 * True only when config has every bit of appliedFlags set; an appliedFlags of 0 always gives true.
 */
package com.qd.smreader.util.viewconfig;

/**
 * 
 * 按位标识
 *
 */
public final class BitFlags {
	public static boolean hasFlag(int config, int appliedFlags) {
		return (config & appliedFlags) == appliedFlags;
	}
}
