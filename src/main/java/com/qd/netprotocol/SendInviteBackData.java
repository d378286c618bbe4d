package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of sending an invite code.
 */
public class SendInviteBackData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;


    public SendInviteBackData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
    }
}
