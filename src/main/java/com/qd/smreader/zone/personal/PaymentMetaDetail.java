package com.qd.smreader.zone.personal;

import com.qd.netprotocol.NdPaymentData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.zone.personal.adapter.PaymentAdapter;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;

/** The user's purchases. */
class PaymentMetaDetail extends ListMetaDetail<NdPaymentData> {
    @Override
    public Meta getMeta() {
        return Meta.payment;
    }

    @Override
    String getUrl() {
        return AppConstants.URL_PAYMENT_LIST;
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
