package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of binding a phone number.
 */
public class BindingPhoneNumberData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public boolean modifyState;
    public String message;
    public String giftCoinMessage;
    public String btnTitle;
    public String btnHref;

    public BindingPhoneNumberData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        modifyState = r.readInt() == 1;
        message = r.readString();
        giftCoinMessage = r.readString();
        btnTitle = r.readString();
        btnHref = r.readString();
    }
}
