package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * A book the server identified.
 */
public class NdBookInfoData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String bookName;
    public int resType;

    public NdBookInfoData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        bookId = r.readString();
        bookName = r.readString();
        resType = r.readInt();
    }
}
