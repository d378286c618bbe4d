package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Plain result of a request that returns no data.
 */
public class NdRequiredData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;


    public NdRequiredData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
    }
}
