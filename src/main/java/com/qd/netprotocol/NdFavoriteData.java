package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The user's favourite books.
 */
public class NdFavoriteData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<Entry> entryList;

    /** One record of the list. */
    public static class Entry extends Args {
        private static final long serialVersionUID = 1L;

        public String imageUrl;
        public String bookName;
        public String authorName;
        public String cname;
        public String actionUrl;

        static Entry read(NetReader r) {
            Entry item = new Entry();
            item.imageUrl = r.readString();
            item.bookName = r.readString();
            item.authorName = r.readString();
            item.cname = r.readString();
            item.actionUrl = r.readString();
            return item;
        }
    }

    public NdFavoriteData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        entryList = r.readRecords(Entry::read);
    }
}
