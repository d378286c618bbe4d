package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Plain result of a request: only the result code and message count.
 */
public class NdResultData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;


    public NdResultData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
    }
}
