package com.qd.smreader.zone.personal;

import com.qd.smreader.AppConstants;

/** The monthly tickets the user gave, listed like the purchases (book, what for, how many, when). */
final class TicketMetaDetail extends PaymentMetaDetail {
    @Override
    public Meta getMeta() {
        return Meta.ticket;
    }

    @Override
    String getUrl() {
        return AppConstants.URL_TICKET_LIST;
    }
}
