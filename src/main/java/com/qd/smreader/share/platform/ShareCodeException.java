/*
 * Checked exception carrying an integer code, which is -1 when it is built without arguments; the
 * code has no getter.
 */
package com.qd.smreader.share.platform;

public final class ShareCodeException extends Exception {
    private int code = -1;

    public ShareCodeException() {
        super();
    }

    public ShareCodeException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }
}
