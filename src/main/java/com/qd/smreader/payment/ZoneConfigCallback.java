package com.qd.smreader.payment;

import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.purchase.PurchaseManager;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/** The zone configuration came late: the order is reported to its callback address now. */
final class ZoneConfigCallback implements ResultListener<NdZoneConfigData> {
    final PaymentHandler handler;
    private final String uploadData;

    ZoneConfigCallback(PaymentHandler handler, String uploadData) {
        this.handler = handler;
        this.uploadData = uploadData;
    }

    @Override
    public final void onPulled(int requestCode, NdZoneConfigData config, RequestParams params) {
        if (config != null) {
            String url = handler.buildCallbackUrl(config);
            if (!TextUtils.isEmpty(url)) {
                PurchaseManager.getInstance().submitAsync(url, handler.buyInfo, uploadData);
            }
        }
    }

    @Override
    public final void onError(int requestCode, int errorType, RequestParams params) {
    }
}
