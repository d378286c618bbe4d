package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Urge-update information of a book.
 */
public class RequestUrgeInfoNdData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;


    public RequestUrgeInfoNdData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
    }
}
