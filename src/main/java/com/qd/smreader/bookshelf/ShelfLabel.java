/*
 * Mutable pair of an integer index and a text label.
 */
package com.qd.smreader.bookshelf;

public final class ShelfLabel {
    public int index;
    public String label;
}
