/*
 * Result listener that stores the sale data pulled for ChangeAccountActivity in the SaleDataLoader
 * singleton. A null result keeps whatever data the loader already holds.
 */
package com.qd.smreader.zone.account;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.loder.SaleDataLoader;

final class SaleDataCallback implements ResultListener {
    final ChangeAccountActivity activity;

    SaleDataCallback(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int queryId, Object result, RequestParams params) {
        // The result is cast to NdSaleData, so this listener expects a pull that returns that
        // type.
        NdSaleData data = (NdSaleData) result;
        if (data != null) {
            SaleDataLoader.getInstance().setSaleData(data);
        }
    }

    /**
     * Errors are ignored, so the loader's previous sale data stays in place.
     */
    @Override
    public final void onError(int queryId, int errorId, RequestParams params) {
    }
}
