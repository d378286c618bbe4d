package com.qd.smreader.bookread.picture;

/**
 * The pictures the viewer pages through, in order.
 */
interface ImageList {
    int getCount();

    /** The item at the index, or null when there is none. */
    ImageItem getImageAt(int index);

    /** Deletes the item at the index from its storage; false when nothing was deleted. */
    boolean removeImageAt(int index);

    void close();
}
