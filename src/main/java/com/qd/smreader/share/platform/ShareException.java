/*
 * Throwable, not Exception, carrying a message, an integer code and a detail string; code and
 * detail have no getters.
 */
package com.qd.smreader.share.platform;

public final class ShareException extends Throwable {

    private int code;
    private String detail;

    public ShareException(String message, int code, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
