package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of an account edit.
 */
public class EditAccountData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public boolean modifyState;
    public String message;

    public EditAccountData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        modifyState = r.readInt() == 1;
        message = r.readString();
    }
}
