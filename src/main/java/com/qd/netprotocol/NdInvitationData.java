package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of the invitation (bind phone) request.
 */
public class NdInvitationData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;


    public NdInvitationData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
    }
}
