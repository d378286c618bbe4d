package com.qd.smreader.payment;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/** Once the zone configuration is there, the chapter buy dialog shows the pay hint. */
final class ZoneConfigLoadListener implements ResultListener<NdZoneConfigData> {
    final PaymentHandler handler;
    private final NdDataHandler dataHandler;
    private final String hint;

    ZoneConfigLoadListener(PaymentHandler handler, NdDataHandler dataHandler, String hint) {
        this.handler = handler;
        this.dataHandler = dataHandler;
        this.hint = hint;
    }

    @Override
    public final void onPulled(int requestCode, NdZoneConfigData data, RequestParams params) {
        handler.showChapterBuyDialog(hint);
    }

    @Override
    public final void onError(int requestCode, int errorType, RequestParams params) {
        handler.sendStep(4900);
    }
}
