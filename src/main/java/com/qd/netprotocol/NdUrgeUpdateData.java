package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The user's urge-update requests.
 */
public class NdUrgeUpdateData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<Entry> entryList;

    /** One record of the list. */
    public static class Entry extends Args {
        private static final long serialVersionUID = 1L;

        public String resImg;
        public String resName;
        public String addTime;
        public String content;
        public String actionUrl;

        static Entry read(NetReader r) {
            Entry item = new Entry();
            item.resImg = r.readString();
            item.resName = r.readString();
            item.addTime = r.readString();
            item.content = r.readString();
            item.actionUrl = r.readString();
            return item;
        }
    }

    public NdUrgeUpdateData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        entryList = r.readRecords(Entry::read);
    }
}
