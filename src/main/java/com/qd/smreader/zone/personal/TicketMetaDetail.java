package com.qd.smreader.zone.personal;

import com.qd.netprotocol.NdPaymentData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.zone.personal.adapter.PaymentAdapter;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;

/** The monthly tickets the user gave, listed like the purchases (book, what for, how many, when). */
final class TicketMetaDetail extends ListMetaDetail<NdPaymentData> {
    @Override
    public Meta getMeta() {
        return Meta.ticket;
    }

    @Override
    String getUrl() {
        return AppConstants.URL_TICKET_LIST;
    }

    @Override
    Class<NdPaymentData> getDataClass() {
        return NdPaymentData.class;
    }

    @Override
    SuperAdapter createAdapter() {
        return new PaymentAdapter(activity);
    }

    @Override
    void setEntries(NdPaymentData data) {
        ((PaymentAdapter) adapter).setEntryList(data.entryList);
    }

    @Override
    String getActionUrl(Object entry) {
        return ((NdPaymentData.Entry) entry).actionUrl;
    }
}
