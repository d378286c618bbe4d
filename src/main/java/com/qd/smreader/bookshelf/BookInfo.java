/*
 * Serializable record of one shelf book's file, metadata and reading state; description and remark
 * default to "" rather than null, and category to "lib".
 */
package com.qd.smreader.bookshelf;

public final class BookInfo implements java.io.Serializable {
    public long fileSize = 0;
    public String path;
    public String name;
    public String description = "";
    public String author;
    public int pageCount;
    public int readPosition = 0;
    public String category = "lib";
    public String coverPath;
    public int state = 0;
    public ItemType type = ItemType.NONE;
    public String remark = "";
}
