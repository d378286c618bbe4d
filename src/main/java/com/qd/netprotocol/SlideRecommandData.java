package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * Entries of the side menu's recommendation list.
 */
@SuperTable(version=1)
public class SlideRecommandData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<RecommandEntry> recommandEntryList;

    /** One record of the list. */
    public static class RecommandEntry extends Args {
        private static final long serialVersionUID = 1L;

        public long id;
        public String imgSrc;
        public String title;
        public String content;
        public String href;
        public int type;
        public String rightText;

        static RecommandEntry read(NetReader r) {
            RecommandEntry item = new RecommandEntry();
            item.id = r.readInt64();
            item.imgSrc = r.readString();
            item.title = r.readString();
            item.content = r.readString();
            item.href = r.readString();
            item.type = r.readInt();
            item.rightText = r.readString();
            return item;
        }
    }

    public SlideRecommandData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        recommandEntryList = r.readRecords(RecommandEntry::read);
    }
}
