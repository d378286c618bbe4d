package com.qd.smreader.zone.personal;

import com.qd.netprotocol.NdUrgeUpdateData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.zone.personal.adapter.HastenAdapter;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;

/** The user's requests to update books. */
final class HastenMetaDetail extends ListMetaDetail<NdUrgeUpdateData> {
    @Override
    public Meta getMeta() {
        return Meta.hasten;
    }

    @Override
    String getUrl() {
        return AppConstants.URL_HASTEN_LIST;
    }

    @Override
    Class<NdUrgeUpdateData> getDataClass() {
        return NdUrgeUpdateData.class;
    }

    @Override
    SuperAdapter createAdapter() {
        return new HastenAdapter(activity);
    }

    @Override
    void setEntries(NdUrgeUpdateData data) {
        ((HastenAdapter) adapter).setEntryList(data.entryList);
    }

    @Override
    String getActionUrl(Object entry) {
        return ((NdUrgeUpdateData.Entry) entry).actionUrl;
    }
}
