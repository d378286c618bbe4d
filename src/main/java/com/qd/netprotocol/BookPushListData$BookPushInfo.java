package com.qd.netprotocol;

/**
 * One book entry parsed by BookPushListData; status holds the parsed flag.
 */
public class BookPushListData$BookPushInfo extends Args
{
    private static final long serialVersionUID = 1L;
    public String bookId;
    public boolean status;

    @Override
    public String toString() {
        return "BookPushInfo [bookId=" + bookId + ",status=" + status + "]";
    }

}
