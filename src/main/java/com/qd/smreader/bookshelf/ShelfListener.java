/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.qd.smreader.bookshelf;

public interface ShelfListener {
}
