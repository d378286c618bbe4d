package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Base of the replies whose body starts with the reload span, followed by the fields of the
 * concrete class.
 */
public abstract class SuperByteNdData extends BaseNdData {
    private static final long serialVersionUID = 1L;

    /** Seconds until the data should be fetched again; ACT data is cached only when it is above 0. */
    public int nextUpdateTimeSpan;

    public SuperByteNdData() {
    }

    public SuperByteNdData(byte[] data) {
        super(data);
    }

    @Override
    void parseData(NetReader r) {
        nextUpdateTimeSpan = r.readInt();
        parseSpecificData(r);
    }

    /** Reads the fields of the concrete reply, in wire order. */
    abstract void parseSpecificData(NetReader r);
}
