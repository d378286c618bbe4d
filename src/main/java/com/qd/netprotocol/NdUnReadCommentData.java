package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Number of unread comment replies.
 */
public class NdUnReadCommentData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public int noReadCommentCount;

    public NdUnReadCommentData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        noReadCommentCount = r.readInt();
    }
}
