package com.qd.smreader.bookread.text;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.form.model.FormEntry;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * Once the client config is there, tells the callback the address of the entry's form, unless the
 * reader has closed.
 */
final class StyleFormLoadListener implements ResultListener<NdZoneConfigData> {
    private final TextViewerActivity activity;
    private final FormEntry entry;
    private final StyleFormCallback callback;

    StyleFormLoadListener(TextViewerActivity activity, FormEntry entry, StyleFormCallback callback) {
        this.activity = activity;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onPulled(int requestCode, NdZoneConfigData data, RequestParams params) {
        if (!activity.isFinishing() && callback != null) {
            callback.onFormLoaded(entry, entry != null ? StyleFormManager.getZoneUrl(entry.key) : null);
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        if (!activity.isFinishing() && callback != null) {
            callback.onFormLoaded(entry, null);
        }
    }
}
