package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Monthly-ticket information of a book.
 */
public class RequestMonthTicketInfoNdData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String ticketHelpUrl;

    public RequestMonthTicketInfoNdData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        ticketHelpUrl = r.readString();
    }
}
