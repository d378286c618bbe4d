/*
 * Reads a count followed by that many records, each holding a book id string and an int status,
 * into dataList. A count of zero or less leaves an empty, non-null list.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 书籍推送信息
 */
public class BookPushListData extends SuperByteNdData{
    private static final long serialVersionUID = 1L;
    public ArrayList<BookPushListData.BookPushInfo> dataList;

    public BookPushListData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader netReader) {
        dataList = new ArrayList<BookPushListData.BookPushInfo>();
        int count = netReader.readInt();
        for(int i = 0 ;i < count; i ++){
            netReader.recordBegin();
            BookPushListData.BookPushInfo info = new BookPushListData.BookPushInfo();
            info.bookId = netReader.readString();
            // The int goes through parseBoolean as text, so only 1 gives true; 0 and 2 both give
            // false.
            info.status = parseBoolean(netReader.readInt()+"");
            dataList.add(info);
            netReader.recordEnd();
        }
    }

    public static class BookPushInfo extends Args
    {
        private static final long serialVersionUID = 1L;
        public String bookId;
        public boolean status;

        @Override
        public String toString() {
            return "BookPushInfo [bookId=" + bookId + ",status=" + status + "]";
        }

    }
}
