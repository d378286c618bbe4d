package com.qd.smreader.zone.personal;

import com.qd.netprotocol.NdBookTopData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.zone.personal.adapter.BookTopAdapter;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;

/** The user's place among the readers of each book. */
final class BookTopMetaDetail extends ListMetaDetail<NdBookTopData> {
    @Override
    public Meta getMeta() {
        return Meta.book_top;
    }

    @Override
    String getUrl() {
        return AppConstants.URL_BOOK_TOP_LIST;
    }

    @Override
    Class<NdBookTopData> getDataClass() {
        return NdBookTopData.class;
    }

    @Override
    SuperAdapter createAdapter() {
        return new BookTopAdapter(activity);
    }

    @Override
    void setEntries(NdBookTopData data) {
        ((BookTopAdapter) adapter).setEntryList(data.entryList);
    }

    @Override
    String getActionUrl(Object entry) {
        return ((NdBookTopData.Entry) entry).actionUrl;
    }
}
