/*
 * Holds the one shared CoverLoader, created when this class is first initialized.
 */
package com.qd.smreader.bookshelf;

final class SingletonHolder {
    static CoverLoader instance = new CoverLoader();
}
