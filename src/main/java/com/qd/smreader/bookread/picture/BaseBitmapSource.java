package com.qd.smreader.bookread.picture;

/**
 * An item that is no row of a media list but a picture of its own, such as a single file.
 */
abstract class BaseBitmapSource implements ImageItem {
}
