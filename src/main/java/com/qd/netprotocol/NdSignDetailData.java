package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * The sign-in calendar of the week: the coins of each day, today's index and whether today can
 * still be signed.
 */
public class NdSignDetailData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    /** Coins of each day, comma-separated in day order. */
    private String coinStr;
    /** Index of today in coinStr. */
    private int index;
    /** 0 when today is signed already. */
    private int enable;

    public NdSignDetailData(byte[] data) {
        super(data);
    }

    public String getCoinStr() {
        return coinStr;
    }

    public int getIndex() {
        return index;
    }

    public int getEnable() {
        return enable;
    }

    @Override
    void parseSpecificData(NetReader r) {
        coinStr = r.readString();
        index = r.readInt();
        enable = r.readInt();
    }
}
