package com.welreza.lockview;

/**
 * How the pattern view shows the drawn pattern.
 */
public enum DisplayMode {
    /** The pattern is being drawn or was accepted. */
    Correct,
    /** The pattern was refused. */
    Wrong
}
