/*
 * Declares an empty final class with no fields or methods.
 */
package com.qd.smreader;

public final class DrawableIds {
}
