package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of the call-up request made when the app comes to the front.
 */
public class NdCallUpData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public int isVip;

    public NdCallUpData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        isVip = r.readInt();
    }
}
