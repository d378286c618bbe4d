package com.qd.smreader.bookread.text;

import com.qd.smreader.purchase.PurchaseItem;

/**
 * What a chapter load hands to the UI thread: the local file of the chapter, or the item still to
 * be bought or downloaded, or the error code.
 */
public class PageLoadResult {
    private String localPath;
    private int autoPlayBook;
    private boolean needAnim;
    private String errorCode;
    private PurchaseItem item;

    public void init() {
        localPath = null;
        autoPlayBook = 0;
        needAnim = false;
        errorCode = null;
        item = null;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getAutoPlayBook() {
        return autoPlayBook;
    }

    public void setAutoPlayBook(int autoPlayBook) {
        this.autoPlayBook = autoPlayBook;
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setItem(PurchaseItem item) {
        this.item = item;
    }
}
