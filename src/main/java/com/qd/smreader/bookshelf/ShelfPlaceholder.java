/*
 * Empty final class; it declares no fields or methods at all.
 */
package com.qd.smreader.bookshelf;

public final class ShelfPlaceholder {
}
