/*
 * Empty interface: implementing it adds no methods or behaviour.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public interface BookshelfMarker {
}
