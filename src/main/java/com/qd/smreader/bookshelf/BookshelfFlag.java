/*
 * Interface with no members, usable only as a type marker.
 */
package com.qd.smreader.bookshelf;

public interface BookshelfFlag {
}
