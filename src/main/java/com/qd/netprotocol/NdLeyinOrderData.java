package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The user's orders.
 */
public class NdLeyinOrderData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<Entry> entryList;

    /** One record of the list. */
    public static class Entry extends Args {
        private static final long serialVersionUID = 1L;

        public String ndAction;
        public String orderNumber;
        public String resName;
        public int orderCount;
        public String orderStatus;
        public int OrderCoin;
        public String ActionUrl;

        static Entry read(NetReader r) {
            Entry item = new Entry();
            item.ndAction = r.readString();
            item.orderNumber = r.readString();
            item.resName = r.readString();
            item.orderCount = r.readInt();
            item.orderStatus = r.readString();
            item.OrderCoin = r.readInt();
            item.ActionUrl = r.readString();
            return item;
        }
    }

    public NdLeyinOrderData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        entryList = r.readRecords(Entry::read);
    }
}
