package com.qd.smreader.bookshelf;

/**
 * One book file met by a scan of the shelf: its path, the time of the scan, its state, and the
 * online book it was downloaded for, if any.
 */
public final class ScanItem {

    public String path;
    public long scanTime;
    public ItemType status = ItemType.NONE;
    public String bookId;
    public String title;

    public ScanItem(String path, long scanTime, ItemType status) {
        this.path = path;
        this.scanTime = scanTime;
        this.status = status;
    }
}
