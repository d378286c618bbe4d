package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of a verification-code request.
 */
public class SendVerificationCodeData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public int sendState;
    public String message;
    public int nextSendTime;

    public SendVerificationCodeData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        sendState = r.readInt();
        message = r.readString();
        nextSendTime = r.readInt();
    }
}
