package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * Chapter updates of the books on the shelf.
 */
public class NdChapterUpdateData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<ChapterInfo> chapterInfoList;

    /** One record of the list. */
    public static class ChapterInfo extends Args {
        private static final long serialVersionUID = 1L;

        public String bookID;
        public String bookName;
        public String href;
        public String lastChapterName;
        public boolean isFull;
        public String chapterNum;
        public String lastUpdateTime;

        static ChapterInfo read(NetReader r) {
            ChapterInfo item = new ChapterInfo();
            item.bookID = r.readString();
            item.bookName = r.readString();
            item.href = r.readString();
            item.lastChapterName = r.readString();
            item.isFull = r.readInt() == 1;
            item.chapterNum = r.readString();
            item.lastUpdateTime = r.readString();
            return item;
        }
    }

    public NdChapterUpdateData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        chapterInfoList = r.readRecords(ChapterInfo::read);
    }
}
