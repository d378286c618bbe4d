package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The user's purchases.
 */
public class NdPaymentData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<Entry> entryList;

    /** One record of the list. */
    public static class Entry extends Args {
        private static final long serialVersionUID = 1L;

        public String bookName;
        public String subName;
        public float orderPrice;
        public String payTime;
        public String actionUrl;
        public String resType;

        static Entry read(NetReader r) {
            Entry item = new Entry();
            item.bookName = r.readString();
            item.subName = r.readString();
            item.orderPrice = BaseNdData.parseFloat(r.readString());
            item.payTime = r.readString();
            item.actionUrl = r.readString();
            item.resType = r.readString();
            return item;
        }
    }

    public NdPaymentData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        entryList = r.readRecords(Entry::read);
    }
}
