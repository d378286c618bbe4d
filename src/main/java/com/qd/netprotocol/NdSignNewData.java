package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Sign-in page data.
 */
public class NdSignNewData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String caption;
    public String signactionurl;
    public String ruletext;
    public int isshowsign;
    public String specialtitle;

    public NdSignNewData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        caption = r.readString();
        signactionurl = r.readString();
        ruletext = r.readString();
        isshowsign = r.readInt();
        specialtitle = r.readString();
    }
}
