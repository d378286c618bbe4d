package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * One push message.
 */
public class NdPushData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String content;
    public String url;
    public int timeInterval;

    public NdPushData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        id = r.readInt();
        title = r.readString();
        content = r.readString();
        url = r.readString();
        timeInterval = r.readInt();
    }
}
