package com.qd.smreader.bookread.info;

/**
 * What is known about a book beside its text: ids, name, author, cover and the address it is
 * read online from.
 */
public final class BookInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String bookId;
    private String bookName;
    private String author;
    private String imgUrl;
    private String readOnlineHref;
    private String resType;
    private String filePath;
    private String sourceTag;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /** The author, when the store named one. */
    public String getAuthor() {
        return author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getReadOnlineHref() {
        return readOnlineHref;
    }

    public void setReadOnlineHref(String readOnlineHref) {
        this.readOnlineHref = readOnlineHref;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
