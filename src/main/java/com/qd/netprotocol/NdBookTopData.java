package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The user's ranking per book.
 */
public class NdBookTopData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<Entry> entryList;

    /** One record of the list. */
    public static class Entry extends Args {
        private static final long serialVersionUID = 1L;

        public String resImgUrl;
        public String readerHeroUrl;
        public String resName;
        public int readerHeroCount;
        public int scoreLeave;
        public String actionUrl;

        static Entry read(NetReader r) {
            Entry item = new Entry();
            item.resImgUrl = r.readString();
            item.readerHeroUrl = r.readString();
            item.resName = r.readString();
            item.readerHeroCount = r.readInt();
            item.scoreLeave = r.readInt();
            item.actionUrl = r.readString();
            return item;
        }
    }

    public NdBookTopData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        entryList = r.readRecords(Entry::read);
    }
}
