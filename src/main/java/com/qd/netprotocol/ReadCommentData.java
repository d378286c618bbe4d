package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Time of the latest comment of a book.
 */
public class ReadCommentData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String lastCommentTime;

    public ReadCommentData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        lastCommentTime = r.readString();
    }
}
