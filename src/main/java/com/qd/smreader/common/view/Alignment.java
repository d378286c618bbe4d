/*
 * Enum of three horizontal placements: left, centre and right.
 */
package com.qd.smreader.common.view;

public enum Alignment {
    left, centre, right
}
